package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The title bar of BasicActivity: a left, a middle and a right view, which BasicActivity lays out
 * by uiType. uiType stays below -1 until all three views are set.
 */
public class CustomTitleBar extends RelativeLayout {

    public View leftView;
    public View middleView;
    public View rightView;
    public int uiType = -2;

    public CustomTitleBar(Context context) {
        super(context);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getLeftView() {
        return leftView;
    }

    public void setLeftView(View view) {
        leftView = view;
        updateReadyState();
    }

    public View getMiddleView() {
        return middleView;
    }

    public void setMiddleView(View view) {
        middleView = view;
        updateReadyState();
    }

    public View getRightView() {
        return rightView;
    }

    public void setRightView(View view) {
        rightView = view;
        updateReadyState();
    }

    private void updateReadyState() {
        if (uiType < -1 && leftView != null && middleView != null && rightView != null) {
            uiType = -1;
        }
    }

    /**
     * Pins the left view to the start edge, centred vertically.
     */
    public void prepareLeftView() {
        LayoutParams layoutParams = (LayoutParams) leftView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.alignWithParent = true;
        layoutParams.addRule(ALIGN_PARENT_START);
        layoutParams.addRule(CENTER_VERTICAL);
        leftView.setLayoutParams(layoutParams);
    }
}
