/*
 * Closes the problem analysis dialog it was built for when its view is clicked, once the base
 * listener's click handling has run.
 */
package app.course.fragment;

import android.view.View;

import app.widget.DebouncedClickListener;

/**
 * 点击关闭分析类的监听
 */
public final class CloseAnalyzeClickListener extends DebouncedClickListener {

    public final ProblemAnalyzeFragment analyzeFragment;

    public CloseAnalyzeClickListener(ProblemAnalyzeFragment analyzeFragment) {
        super(null);
        this.analyzeFragment = analyzeFragment;
    }

    @Override
    public final void onSingleClick(View v) {
        super.onSingleClick(v);
        this.analyzeFragment.dismiss();
    }
}
