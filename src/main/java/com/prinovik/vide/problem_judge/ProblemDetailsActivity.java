/*
 * Problem detail screen with three tabs: problem content, solving, and commit records. Each tab is
 * a TabItem that builds its fragment on request and passes it the activity's current problemId.
 * initViews reads the problem id from the Intent and looks it up in the problem registry. It
 * closes with a toast when the id is unknown; otherwise it stores an optional language code and
 * titles the screen with the problem's name. The tab factories read these fields at call time, so
 * fragments see the real id only if they are requested after initViews has set it.
 */
package com.prinovik.vide.problem_judge;

import app.base.BasicViewPagerActivity;
import app.base.TitleBarHelper;
import app.config.Dimens;
import app.problem.ProblemRegistry;
import app.solve.CommitRecordFragment;
import app.solve.ProblemContentFragment;
import app.solve.ProblemSolveFragment;
import app.util.ToastUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.problem_judge.problem.Problem;

import java.util.ArrayList;

import app.res.ResourceUtils;

/**
 * 题目详情Activity，显示题目的Tab。
 */
public final class ProblemDetailsActivity extends BasicViewPagerActivity {
    public static final int DEFAULT_TAB_INDEX;

    static {
        DEFAULT_TAB_INDEX = 0;
    }
    /**
     * Built once in the instance initializer and returned as-is by createTabItems, so the order of
     * the add calls below is the tab order.
     */
    public final ArrayList<TabItem> tabs;

    public int problemId;
    public int specificLanguageCode;

    {
        tabs = new ArrayList<>();
        // -1 marks an unset value for both fields; the solve tab forwards a language code only
        // when it is not -1.
        problemId = -1;
        specificLanguageCode = -1;

        tabs.add(new TabItem() {
            @Override
            public String getTitle() {
                return ResourceUtils.getString(R.string.fragment_title_problem_content);
            }

            @Override
            public Fragment getFragment() {
                final ProblemContentFragment fragment = new ProblemContentFragment();
                final Bundle bundle = new Bundle();
                bundle.putInt("problem_id", problemId);
                fragment.setArguments(bundle);
                return fragment;
            }
        });
        tabs.add(new TabItem() {
            @Override
            public String getTitle() {
                return ResourceUtils.getString(R.string.fragment_title_problem_solve);
            }

            @Override
            public Fragment getFragment() {
                final ProblemSolveFragment fragment = new ProblemSolveFragment();
                final Bundle arguments = new Bundle();
                arguments.putInt("problem_id", problemId);
                fragment.setArguments(arguments);

                // The arguments bundle was set just above, so the language code normally joins
                // problem_id in that same bundle; the null branch only covers getArguments
                // returning nothing.
                if (specificLanguageCode != -1) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                        fragment.setArguments(bundle);
                    }
                    bundle.putInt("specific_language_code", specificLanguageCode);
                }
                return fragment;
            }
        });
        tabs.add(new TabItem() {
            @Override
            public String getTitle() {
                return ResourceUtils.getString(R.string.fragment_title_problem_commit_record);
            }

            @Override
            public Fragment getFragment() {
                final CommitRecordFragment fragment = new CommitRecordFragment();
                final Bundle bundle = new Bundle();
                bundle.putInt("problem_id", problemId);
                fragment.setArguments(bundle);
                return fragment;
            }
        });
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        final Intent intent = getIntent();
        // -1 is the fallback when the Intent carries no id, and the registry lookup below decides
        // whether that id is usable.
        problemId = intent.getIntExtra("problem_id", -1);
        final Problem problem = (Problem) ProblemRegistry.problemMap.get(problemId);
        if (problem == null) {
            ToastUtils.show(1, ResourceUtils.getString(R.string.problem_invalid));
            // Returning right after finish() keeps the language code and title from being set for
            // an unknown problem.
            finish();
            return;
        }

        // Stays -1 when the extra is absent, and then the solve fragment receives no language
        // code.
        specificLanguageCode = intent.getIntExtra("specific_language_code", -1);
        getTitleBarHandler().setTitle(problem.title);
    }

    @Override
    public final void bindTitleBar(TitleBarHelper titleBarHelper) {
        titleBarHelper.showQuitView();
        titleBarHelper.setTitlePosition(2);
        titleBarHelper.setTitle(Dimens.getResString(R.string.activity_title_problem_detail));
    }

    @Override
    public final ArrayList<TabItem> createTabItems() {
        return tabs;
    }

}
