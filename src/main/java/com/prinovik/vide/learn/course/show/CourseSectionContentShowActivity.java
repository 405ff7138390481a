/*
 * Builds the section reader from the intent extras written by createIntent, pages it with a
 * ViewPager2 and a SectionPagerAdapter, and starts the section download. initViews reads the
 * extras into fields, creates the adapter and sets its answer listener before attaching it, then
 * calls loadSection. loadSection shows a loading tip and hands DownloadManager a SectionRequest
 * whose CourseSectionContentLoadCallback is bound to this activity. onReload repeats the same
 * request, and showContent only hides the loading view. The answer listener reads the page count
 * from SectionRegistry, reports the finished page to ModuleStatusMapper, then pages forward or
 * finishes.
 */
package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.SectionInfo;

import app.base.BasicTitleActivity;
import app.base.TitleBarHelper;
import app.course.ModuleStatusMapper;
import app.course.fragment.CourseSectionContentLoadCallback;
import app.course.fragment.IndicatorViewRefreshCallback;
import app.course.fragment.SectionPagerAdapter;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.net.callback.DownloadManager;
import section.Section;
import section.SectionRegistry;
import section.SectionRequest;

/**
 * The section reader: it requests the section's pages (extra "section_url") and shows them one
 * per tab. Finishing a page records the learner's progress and moves to the next page; finishing
 * the last one closes the reader.
 */
public final class CourseSectionContentShowActivity extends BasicTitleActivity {
    public int courseId = -1;
    public int sectionIndex = -1;
    /** The section's order in its course, the key of its saved progress. */
    public int sectionId = -1;
    public String sectionUrl = "";
    public CourseContentPageIndicatorView courseContentPageIndicatorView;
    public ViewPager2 courseContentViewPager2;
    public SectionPagerAdapter sectionPagerAdapter;
    public IndicatorViewRefreshCallback indicatorViewRefreshCallback;

    /**
     * Each field goes under the key initViews reads back; "section_index" carries section.order.
     */
    public static Intent createIntent(Context context, SectionInfo section) {
        Intent intent = new Intent(context, CourseSectionContentShowActivity.class);
        intent.putExtra("course_id", section.courseId);
        intent.putExtra("section_index", section.order);
        intent.putExtra("section_name", section.name);
        intent.putExtra("section_url", section.url);
        return intent;
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.activity_course_section_content_show;
    }

    @Override
    public final void bindTitleBar(TitleBarHelper titleBarHelper) {
        titleBarHelper.showQuitView();
        String name = getIntent().getStringExtra("section_name");
        titleBarHelper.setTitle(name == null ? "" : name);
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Intent intent = getIntent();
        courseId = intent.getIntExtra("course_id", -1);
        sectionIndex = intent.getIntExtra("section_index", -1);
        // sectionId is only ever copied from the index here, so progress is keyed by the order
        // that createIntent stored.
        sectionId = sectionIndex;
        String url = intent.getStringExtra("section_url");
        // A missing URL becomes the empty string, so loadSection never passes null to
        // DownloadManager or SectionRequest.
        sectionUrl = url == null ? "" : url;
        courseContentPageIndicatorView = findViewById(R.id.course_content_page_indicator_view);
        courseContentViewPager2 = findViewById(R.id.course_content_view_pager2);
        sectionPagerAdapter = new SectionPagerAdapter(this);
        // The page count comes from the registry entry for the id the adapter reports; with no
        // entry it is 0, so ModuleStatusMapper gets 0 and the reader closes. With 3 pages,
        // finishing page index 1 moves to index 2 (2 < 3); finishing index 2 fails 3 < 3 and calls
        // finish().
        sectionPagerAdapter.answerListener = (localSectionId, contentIndex) -> {
            Section section = SectionRegistry.sections.get(localSectionId);
            int pageCount = section == null ? 0 : section.getPageCount();
            ModuleStatusMapper.onPageFinished(courseId, sectionId, contentIndex, pageCount);
            if (contentIndex + 1 < pageCount) {
                courseContentViewPager2.setCurrentItem(contentIndex + 1, true);
            } else {
                finish();
            }
        };
        courseContentViewPager2.setAdapter(sectionPagerAdapter);
        loadSection();
    }

    @Override
    public final void onReload() {
        loadSection();
    }

    public final void loadSection() {
        // The loading tip goes up before the request starts; showContent is what takes it down.
        showStartLoading(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, getString(R.string.loading_course_data_tips)));
        // The same URL is both the download target and the SectionRequest's own copy; the callback
        // gets this activity.
        DownloadManager.request(sectionUrl, new SectionRequest(new CourseSectionContentLoadCallback(this), sectionUrl));
    }

    public final void showContent() {
        hideLoading();
    }
}
