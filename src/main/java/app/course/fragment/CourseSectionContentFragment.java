/*
 * Inflates the section page layout, keeps its recycler view for the base fragment's loading, and
 * wires the page finish view. The finish view's operate button reports the shown section id and
 * page index to sectionFinishListener. Its finish button text comes from a string resource.
 */
package app.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.show.SectionPageFinishView;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutWidthMatchParentRV;

import app.res.ResourceUtils;
import support.Checks;

/**
 * course section 内容界面的 Fragment
 */
public final class CourseSectionContentFragment extends CourseSectionBaseFragment {
    /**
     * Set only by createContentView; getCourseSectionRecyclerView throws until then.
     */
    public VerticalLinearLayoutWidthMatchParentRV courseSectionRecyclerView;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_section_content, container, false);

        View mRecyclerView = view.findViewById(R.id.course_section_content_recyclerview);
        Checks.checkNotNullExpressionValue("contentView.findViewById\u2026ion_content_recyclerview)", mRecyclerView);
        this.courseSectionRecyclerView = (VerticalLinearLayoutWidthMatchParentRV) mRecyclerView;
        // Not checked for null, unlike the recycler view; a layout without this view fails at the
        // listener call below.
        SectionPageFinishView courseSectionPageFinishView = (SectionPageFinishView) view.findViewById(R.id.course_section_page_finish_view);

        courseSectionPageFinishView.setOperateBtnClickListener(new SectionPageFinishView.OnOperateBtnClickListener() {
            @Override
            public final void onOperateBtnClick(View btn) {
                Checks.checkNotNullParameter("btn", btn);
                // Read at click time, so a listener set after the view was built is still used;
                // with none set the click does nothing.
                PageChangeListener listener = CourseSectionContentFragment.this.sectionFinishListener;
                if (listener != null) {
                    // Passes the ids read in onCreate, the same ones the base fragment uses to
                    // pick the shown page.
                    listener.onPageChanged(CourseSectionContentFragment.this.sectionId, CourseSectionContentFragment.this.contentIndex);
                }

            }
        });
        String finishBtnHint = ResourceUtils.getString(R.string.course_section_page_finish_text);
        Checks.checkNotNullExpressionValue("getString(R.string.cours\u2026section_page_finish_text)", finishBtnHint);
        courseSectionPageFinishView.setFinishBtnText(finishBtnHint);
        return view;
    }

    @Override
    public final VerticalLinearLayoutWidthMatchParentRV getCourseSectionRecyclerView() {
        VerticalLinearLayoutWidthMatchParentRV recyclerView = this.courseSectionRecyclerView;
        if (recyclerView == null) {
            Checks.throwUninitializedPropertyAccessException("courseSectionRecyclerView");
            throw null;
        } else {
            return recyclerView;
        }
    }
}
