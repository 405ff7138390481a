/*
 * Builds in code one full-width, centred button and keeps the listener a page sets for it. The
 * click handler attached to the button is an EditorSearchClickListener given this view, and the
 * page's listener is held in a field exposed by the getter and setter.
 */
package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.course.fragment.EditorSearchClickListener;

/** The bottom of a lesson page: one button that finishes the page. */
public final class SectionPageFinishView extends FrameLayout {
    public final TextView operateBtn;

    private OperateBtnClickListener operateBtnClickListener;

    public interface OperateBtnClickListener {
        void onPageFinishClick(View view);
    }

    /** The finish button's listener under the name the lesson page implements. */
    public interface OnOperateBtnClickListener extends OperateBtnClickListener {
        void onOperateBtnClick(View btn);

        @Override
        default void onPageFinishClick(View view) {
            onOperateBtnClick(view);
        }
    }

    public SectionPageFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        operateBtn = new TextView(context);
        operateBtn.setGravity(Gravity.CENTER);
        // 12 dp turned into pixels by the screen density and truncated: density 2.0 gives 24 px on
        // each side, 2.625 gives 31.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        operateBtn.setPadding(padding, padding, padding, padding);
        addView(operateBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        operateBtn.setOnClickListener(new EditorSearchClickListener(this));
    }

    public final OperateBtnClickListener getOperateBtnClickListener() {
        return operateBtnClickListener;
    }

    /**
     * Until this is called the field is null, and the getter returns null.
     */
    public final void setOperateBtnClickListener(OperateBtnClickListener listener) {
        operateBtnClickListener = listener;
    }

    public final void setFinishBtnText(String text) {
        operateBtn.setText(text);
    }
}
