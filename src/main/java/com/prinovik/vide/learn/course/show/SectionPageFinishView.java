package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The bottom of a lesson page: one button that finishes the page. */
public final class SectionPageFinishView extends FrameLayout {
    public final TextView operateBtn;

    public interface OnOperateBtnClickListener {
        void onOperateBtnClick(View btn);
    }

    public SectionPageFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        operateBtn = new TextView(context);
        operateBtn.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        operateBtn.setPadding(padding, padding, padding, padding);
        addView(operateBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void setOperateBtnClickListener(OnOperateBtnClickListener listener) {
        operateBtn.setOnClickListener(listener::onOperateBtnClick);
    }

    public final void setFinishBtnText(String text) {
        operateBtn.setText(text);
    }
}
