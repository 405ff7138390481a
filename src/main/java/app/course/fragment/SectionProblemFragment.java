/*
 * Fragment for one problem page. It inflates the layout and wires the analysis entry and the check
 * view; the check view gets a ProblemCheckListener. While metadata items are bound, the first
 * problem item whose view is a UserAnswerView supplies problemMetadata and registers
 * userAnswerListener. Each answer change is then stored in userAnswer, which ProblemCheckListener
 * reads on submit. A DispatchTask is posted to the check view on resume and on every answer
 * change.
 */
package app.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.course.card.UserAnswerView;
import app.course.card.ValueListener;
import app.report.DispatchTask;
import adapter.ItemViewBinder;
import adapter.SimpleRecyclerViewAdapter;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.BaseProblemMetadata;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutWidthMatchParentRV;

public final class SectionProblemFragment extends CourseSectionBaseFragment {

    public SectionProblemCheckView checkView;

    public BaseProblemMetadata<Object> problemMetadata;

    public VerticalLinearLayoutWidthMatchParentRV recyclerView;

    public BasicTextView analyzeEnterView;

    /**
     * Latest answer from the answer view. It stays null until the user answers, and a null answer
     * is graded as wrong on submit.
     */
    public Object userAnswer;

    public final ValueListener<Object> userAnswerListener = new ValueListener<Object>() {
        @Override
        public final void onValueChanged(Object newestUserAnswer) {
            // The null check covers answer changes that arrive before createContentView has set
            // checkView.
            View view = SectionProblemFragment.this.checkView;
            if (view != null) {
                // post queues the task on the view's thread, so it does not run inline with this
                // change.
                view.post(new DispatchTask(3, view));
            }
            SectionProblemFragment.this.userAnswer = newestUserAnswer;
        }
    };

    @Override
    public final void onResume() {
        super.onResume();
        View view = this.checkView;
        // Requires checkView to have been set by createContentView; there is no null check here.
        view.post(new DispatchTask(3, view));
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_course_section_problem, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.course_section_problem_recyclerview);
        this.recyclerView = (VerticalLinearLayoutWidthMatchParentRV) findViewById;
        View findViewById2 = inflate.findViewById(R.id.course_section_problem_analyze_view);
        BasicTextView basicTextView = (BasicTextView) findViewById2;
        this.analyzeEnterView = basicTextView;
        basicTextView.setOnClickListener(new ProblemAnalyzeClickListener(this));
        View findViewById3 = inflate.findViewById(R.id.course_section_problem_check_view);
        SectionProblemCheckView sectionProblemCheckView = (SectionProblemCheckView) findViewById3;
        this.checkView = sectionProblemCheckView;
        // The check view's operate button reports its clicks back through this fragment's
        // ProblemCheckListener.
        sectionProblemCheckView.setOperateBtnClickListener(new ProblemCheckListener(this));
        return inflate;
    }

    @Override
    public final VerticalLinearLayoutWidthMatchParentRV getCourseSectionRecyclerView() {
        VerticalLinearLayoutWidthMatchParentRV verticalLinearLayoutWidthMatchParentRV = this.recyclerView;
        return verticalLinearLayoutWidthMatchParentRV;
    }

    @Override
    public final void bindMetadataItem(SimpleRecyclerViewAdapter.SimpleViewHolder simpleViewHolder, BaseCourseMetadata baseCourseMetadata, int i) {
        super.bindMetadataItem(simpleViewHolder, baseCourseMetadata, i);
        if (baseCourseMetadata.isProblem()) {
            ItemViewBinder itemViewBinder = simpleViewHolder.item;
            // Only the first qualifying item is used, because problemMetadata is no longer null
            // after it. If that item's metadata is not a BaseProblemMetadata, problemMetadata
            // stays null, so the next qualifying item registers the listener again.
            if ((itemViewBinder instanceof UserAnswerView) && this.problemMetadata == null) {
                this.problemMetadata = baseCourseMetadata instanceof BaseProblemMetadata ? (BaseProblemMetadata) baseCourseMetadata : null;
                if (itemViewBinder instanceof UserAnswerView) {
                    ((UserAnswerView) itemViewBinder).setUserAnswerChangedListener(this.userAnswerListener);
                }
                BaseProblemMetadata<Object> baseProblemMetadata = this.problemMetadata;
                String analysis = baseProblemMetadata == null ? null : baseProblemMetadata.getAnalysis();
                // Hide the analysis entry when the problem has no analysis text
                if (analysis == null || analysis.length() == 0) {
                    BasicTextView basicTextView = this.analyzeEnterView;
                    // 8 is View.GONE, so the entry takes no space.
                    basicTextView.setVisibility(8);
                } else {
                    BasicTextView basicTextView2 = this.analyzeEnterView;
                    // 0 is View.VISIBLE.
                    basicTextView2.setVisibility(0);
                }
            }
        }
    }
}
