/*
 * On a click, opens the analysis dialog for the host fragment's current problem. The analysis text
 * URL is passed in the dialog's arguments, and the dialog is shown through the host's child
 * fragment manager. Any failure along the way is logged and shown as a data error toast.
 */
package app.course.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.metadata.BaseProblemMetadata;

import logging.Logger;
import support.Checks;
import app.util.ToastUtils2;
import app.widget.DebouncedClickListener;

/**
 * 题目解析事件的监听
 */
public final class ProblemAnalyzeClickListener extends DebouncedClickListener {

    public final SectionProblemFragment host;

    public ProblemAnalyzeClickListener(SectionProblemFragment host) {
        super(null);
        this.host = host;
    }

    @Override
    public final void onSingleClick(View v) {
        super.onSingleClick(v);

        try {
            SectionProblemFragment hostFragment = this.host;
            BaseProblemMetadata<Object> problemMetadata = hostFragment.problemMetadata;
            // With no problem metadata, the dialog gets an empty text URL.
            String analyzeTextUrl = problemMetadata == null ? "" : problemMetadata.getAnalyzeTextUrl();

            int defaultIndex = ProblemAnalyzeFragment.DEFAULT_INDEX;
            ProblemAnalyzeFragment analyzeFragment = new ProblemAnalyzeFragment();
            Bundle fragmentArguments = analyzeFragment.getArguments();
            // Existing arguments are kept and only the URL key is added.
            if (fragmentArguments == null) {
                fragmentArguments = new Bundle();
            }
            fragmentArguments.putString("key_problem_analyze_text_url", analyzeTextUrl);
            analyzeFragment.setArguments(fragmentArguments);

            FragmentManager fragmentManager = this.host.getChildFragmentManager();
            Checks.checkNotNullExpressionValue("childFragmentManager", fragmentManager);
            // Putting the hash code in the tag gives each dialog instance its own tag.
            String tag = Checks.stringPlus("CourseProblemAnalyzeFragment@", analyzeFragment.hashCode());
            analyzeFragment.show(fragmentManager, tag);
        } catch (Throwable e) {
            // Catching Throwable keeps a failed show from escaping the click handler; the user
            // sees the toast instead.
            Logger.logThrowable(e);
            ToastUtils2.showToastResId(R.string.data_error_tip);
        }

    }
}
