/*
 * Lays out in code a vertical column: a result panel of icon and tip text that starts GONE and is
 * wrapped by a ViewAnimationWrapper, with the operate button below it, first labelled for
 * submitting. Button clicks go to a SubmitClickListener built on this view, while the page's
 * three-action listener sits in a field exposed by the getter and setter. The button, icon, tip
 * and wrapper are public final, so callers change the label, result icon and tip text on them
 * directly.
 */
package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.basic.view.animation.ViewAnimationWrapper;
import com.prinovik.cppcoding.R;

import app.course.fragment.SubmitClickListener;

/**
 * The bottom of a problem page: a result panel (icon and tip), hidden until an answer is checked,
 * above the operate button, which submits, tries again or finishes the page in turn.
 */
public final class SectionProblemCheckView extends LinearLayout {
    public final TextView operateBtn;
    public final ImageView answerResultIcon;
    public final TextView answerResultTipsView;
    public final ViewAnimationWrapper answerResultView;
    private OperateBtnClickListener operateBtnClickListener;

    /**
     * One method for each of the button's three states: submitting an answer, trying again after a
     * wrong one, and finishing the page.
     */
    public interface OperateBtnClickListener {
        void onSubmitClick(View view);

        void onTryAgainClick(View view);

        void onPageFinishClick(View view);
    }

    public SectionProblemCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // One 12 dp unit, in pixels, sets the panel and button padding and half the icon's side:
        // density 3.0 gives 36 px padding and a 72 by 72 px icon.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout resultPanel = new LinearLayout(context);
        resultPanel.setGravity(Gravity.CENTER_VERTICAL);
        resultPanel.setPadding(padding, padding, padding, padding);
        answerResultIcon = new ImageView(context);
        resultPanel.addView(answerResultIcon, new LayoutParams(2 * padding, 2 * padding));
        answerResultTipsView = new TextView(context);
        answerResultTipsView.setPadding(padding, 0, 0, 0);
        resultPanel.addView(answerResultTipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // GONE takes no space, so only the button shows until the panel is made visible.
        resultPanel.setVisibility(GONE);
        addView(resultPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        answerResultView = new ViewAnimationWrapper(resultPanel, false);
        operateBtn = new TextView(context);
        operateBtn.setGravity(Gravity.CENTER);
        operateBtn.setPadding(padding, padding, padding, padding);
        // The first of the button's three labels; the later ones are set by the code that handles
        // its clicks.
        operateBtn.setText(R.string.course_section_problem_answer_submit_text);
        operateBtn.setOnClickListener(new SubmitClickListener(this));
        addView(operateBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
}
