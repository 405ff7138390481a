/*
 * ViewPager2 adapter that creates one fragment per page of the current Section. Pages of type 2
 * get a SectionProblemFragment, and all others get a CourseSectionContentFragment. Each fragment
 * receives the section's unique id and its page index as arguments, plus an AnswerForwarder that
 * passes its page-finish reports on to answerListener.
 */
package app.course.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import section.Page;
import section.Section;

public final class SectionPagerAdapter extends FragmentStateAdapter {

    /**
     * Read each time a report arrives, so it can be set or replaced after fragments already exist.
     */
    public PageChangeListener answerListener;

    public Section sectionList;

    public final class AnswerForwarder implements PageChangeListener {
        public AnswerForwarder() {
        }

        @Override
        public void onPageChanged(int sectionId, int contentIndex) {
            PageChangeListener pageChangeListener = SectionPagerAdapter.this.answerListener;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(sectionId, contentIndex);
            }
        }
    }

    public SectionPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public int getItemCount() {
        Section section = this.sectionList;
        // With no section set, the pager shows zero pages.
        if (section == null) {
            return 0;
        }
        return section.getPageCount();
    }

    @Override
    public Fragment createFragment(int i) {
        boolean z = false;
        Section pageSection = this.sectionList;
        Page page = pageSection == null ? null : pageSection.getPage(i);
        // A null page, from a missing section or from getPage, falls back to a content fragment.
        if (page != null && page.type == 2) {
            z = true;
        }
        CourseSectionBaseFragment sectionProblemFragment = z ? new SectionProblemFragment() : new CourseSectionContentFragment();
        Section section = this.sectionList;
        // -1 stands in the arguments when no section is set.
        int i2 = section == null ? -1 : section.uniqueId;
        Bundle bundle = new Bundle();
        bundle.putInt("local_section_id", i2);
        bundle.putInt("page_content_index", i);
        sectionProblemFragment.setArguments(bundle);
        sectionProblemFragment.sectionFinishListener = new AnswerForwarder();
        return sectionProblemFragment;
    }
}
