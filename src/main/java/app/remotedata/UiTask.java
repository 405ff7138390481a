/*
 * Runs one of several UI continuations chosen by taskType, casting first and second to the types
 * that case expects. Types 0 and 1 start a data-list refresh on a resource manager, and 2 appends
 * loaded items to the code examples list. Type 3 binds a course section to its page indicator and
 * pager and restores the last page learned, and 4 fills a code block card. Type 5 does nothing, 6
 * shows a bitmap in the crop screen, 7 ends page-loading state, and any other value sets an image
 * callback's bitmap. Nothing is shared between cases beyond the objects passed in.
 */
package app.remotedata;

import android.graphics.Bitmap;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.vide.learn.course.show.CourseContentPageIndicatorView;
import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;
import com.tencent.mmkv.MMKV;
import com.eldatia.basic.activity.CropImageActivity;

import app.imageloader.LoadingImageView.ImageLoadCallback;

import kotlin.jvm.internal.Intrinsics;

import app.util.CollectionUtils;
import app.util.ListenerRegistry;

import app.homepage.CodeExamplesFragment;

import codefile.CodeFileItem;

import app.loading.LoadablePageLoadHandler;
import app.loading.LoadingUiType;
import app.loading.PageLoader;

import app.course.ModuleStatusMapper;

import app.codeview.CodeExampleListView;

import section.Section;

import adapter.BasicRecyclerViewAdapterV2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.course.fragment.CourseTabListener;
import app.course.fragment.IndicatorViewRefreshCallback;
import app.course.fragment.SectionPagerAdapter;

import app.course.card.CodeBlockCard;

import app.dataloader.DataItemLoadListener;
import app.dataloader.BasicStaticResourceManager;

import app.interpreter.CompilerLanguage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Pair;

public final class UiTask implements Runnable {
    public final int taskType;
    public final Object first;
    public final Object second;

    /**
     * Here taskType comes first; first and second must match the casts of the chosen case, or run
     * fails with ClassCastException.
     */
    public UiTask(int taskType, Object first, Object second) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                StaticResourceManager staticResourceManager = (StaticResourceManager) this.first;
                // The listener is not null-checked here, so a null one is passed on unchanged.
                LoadListener loadListener = (LoadListener) this.second;
                Intrinsics.checkNotNullParameter(staticResourceManager, "this$0");
                staticResourceManager.doRefreshDataList(loadListener);
                return;
            case 1:
                BasicStaticResourceManager staticResourceListManager = (BasicStaticResourceManager) this.first;
                DataItemLoadListener dataItemLoadListener = (DataItemLoadListener) this.second;
                Intrinsics.checkNotNullParameter(staticResourceListManager, "this$0");
                staticResourceListManager.refreshDataList(dataItemLoadListener);
                return;
            case 2:
                CodeExamplesFragment codeExamplesFragment = (CodeExamplesFragment) this.first;
                List list = (List) this.second;
                Intrinsics.checkNotNullParameter(codeExamplesFragment, "this$0");
                Intrinsics.checkNotNullParameter(list, "$loadedDataItemList");
                // Load-more is stopped before the items are added; inserting at data.size()
                // appends them after every row already shown.
                codeExamplesFragment.adapter.stopLoadMore();
                BasicRecyclerViewAdapterV2 basicRecyclerViewAdapterV2 = codeExamplesFragment.adapter;
                basicRecyclerViewAdapterV2.addItems(basicRecyclerViewAdapterV2.data.size(), list, true);
                // Resets the load-more flag, then stops the refresh spinner only when the layout
                // exists; a null refreshLayout is simply skipped.
                codeExamplesFragment.isLoadingMore = false;
                SwipeRefreshLayout swipeRefreshBase = codeExamplesFragment.refreshLayout;
                if (swipeRefreshBase != null) {
                    swipeRefreshBase.setRefreshing(false);
                    return;
                }
                return;
            case 3:
                Section section = (Section) this.first;
                CourseSectionContentShowActivity courseSectionContentShowActivity = (CourseSectionContentShowActivity) this.second;
                Intrinsics.checkNotNullParameter(section, "$sectionContent");
                Intrinsics.checkNotNullParameter(courseSectionContentShowActivity, "this$0");
                // Visibility 8 is View.GONE and 0 is View.VISIBLE: the indicator is hidden for a
                // section of zero or one page and shown otherwise.
                if (section.getPageCount() <= 1) {
                    View view = courseSectionContentShowActivity.courseContentPageIndicatorView;
                    if (view != null) {
                        view.setVisibility(8);
                    } else {
                        // An unset view field ends here with UninitializedPropertyAccessException,
                        // as do the other such checks in this case.
                        Intrinsics.throwUninitializedPropertyAccessException("courseContentPageIndicatorView");
                        throw null;
                    }
                } else {
                    View view = courseSectionContentShowActivity.courseContentPageIndicatorView;
                    if (view != null) {
                        view.setVisibility(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("courseContentPageIndicatorView");
                        throw null;
                    }
                }

                // 顶部小圆点指示器和页面左右滚动联动。
                CourseContentPageIndicatorView courseContentPageIndicatorView = courseSectionContentShowActivity.courseContentPageIndicatorView;
                if (courseContentPageIndicatorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("courseContentPageIndicatorView");
                    throw null;
                }
                ViewPager2 viewPager2 = courseSectionContentShowActivity.courseContentViewPager2;
                if (viewPager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("courseContentViewPager2");
                    throw null;
                }
                courseContentPageIndicatorView.sectionContent = section;
                // TabLayoutMediator.attach builds one tab per ViewPager2 page and keeps tab
                // selection and page scrolling in step; the indicator gets the section first and
                // the CourseTabListener configures each tab.
                new TabLayoutMediator(courseContentPageIndicatorView, viewPager2, new CourseTabListener(courseContentPageIndicatorView, section)).attach();

                CourseContentPageIndicatorView indicatorView = courseSectionContentShowActivity.courseContentPageIndicatorView;
                if (indicatorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("courseContentPageIndicatorView");
                    throw null;
                }
                // The refresh callback is created and registered only on the first run for this
                // activity, so running this case again adds no second registration.
                if (courseSectionContentShowActivity.indicatorViewRefreshCallback == null) {
                    IndicatorViewRefreshCallback indicatorViewRefreshCallback = new IndicatorViewRefreshCallback(section, indicatorView);
                    courseSectionContentShowActivity.indicatorViewRefreshCallback = indicatorViewRefreshCallback;
                    // 按课程和章节登记刷新回调。
                    int sectionCourseId = section.courseId;
                    int sectionOrder = section.sectionOrder;
                    // Listeners are keyed by course id and section order, e.g. course 12 and order
                    // 3 give the pair (12, 3); a registry is created and stored the first time a
                    // key is seen.
                    Pair sectionKey = new Pair<>(sectionCourseId, sectionOrder);
                    ConcurrentHashMap sectionListenerMap = ModuleStatusMapper.sectionListenerMap;
                    ListenerRegistry listenerRegistry = (ListenerRegistry) sectionListenerMap.get(sectionKey);
                    if (listenerRegistry == null) {
                        listenerRegistry = new ListenerRegistry<>(false);
                        sectionListenerMap.put(sectionKey, listenerRegistry);
                    }
                    listenerRegistry.register(indicatorViewRefreshCallback);
                }

                // 章节页面列表端侧填充数据。
                SectionPagerAdapter sectionPagerAdapter = courseSectionContentShowActivity.sectionPagerAdapter;
                // getClass() only forces a NullPointerException if the adapter is null, before the
                // adapter is touched.
                sectionPagerAdapter.getClass();
                sectionPagerAdapter.sectionList = section;
                // The adapter gets the whole section and rebinds every page.
                sectionPagerAdapter.notifyDataSetChanged();

                int courseId = courseSectionContentShowActivity.courseId;
                int sectionId = courseSectionContentShowActivity.sectionId;
                MMKV mmkv = ModuleStatusMapper.mmkv;
                int lastPageIndex = 0;
                if (mmkv != null) {
                    // The key uses the activity's courseId and sectionId, e.g. 5 and 2 give
                    // course_5_section_2_last_learned_page_index; with no MMKV or no stored value
                    // the page index stays 0.
                    String format = String.format("course_%d_section_%d_last_learned_page_index", Arrays.copyOf(new Object[]{Integer.valueOf(courseId), Integer.valueOf(sectionId)}, 2));
                    Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
                    lastPageIndex = mmkv.getInt(format, 0);
                }
                // 恢复到上次学习到的页面。
                int max = Math.max(0, Math.min(lastPageIndex, section.getPageCount()));
                ViewPager2 viewPager22 = courseSectionContentShowActivity.courseContentViewPager2;
                if (viewPager22 != null) {
                    viewPager22.setCurrentItem(max, false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("courseContentViewPager2");
                    throw null;
                }
            case 4:
                CodeBlockCard codeBlockCard = (CodeBlockCard) this.first;
                CompilerLanguage compilerLanguage = (CompilerLanguage) this.second;
                Intrinsics.checkNotNullParameter(codeBlockCard, "this$0");
                Intrinsics.checkNotNullParameter(compilerLanguage, "$language");
                // 只展示一个代码文件的就不显示文件列表了
                codeBlockCard.codeView.setNeedCodeFileRecyclerView(codeBlockCard.results.size() > 1);
                CodeExampleListView codeExampleListView = codeBlockCard.codeView;
                List list2 = codeBlockCard.results;
                codeExampleListView.getClass();
                Intrinsics.checkNotNullParameter(list2, "codeFileItemList");
                // The file list goes to the file adapter and the language to the code view before
                // any file is selected.
                codeExampleListView.fileAdapter.setData(true, list2);
                codeExampleListView.codeExampleView.setLanguage(compilerLanguage);
                // A non-empty list ends with the first file selected, reached by selecting -1 and
                // then 0; an empty list gets no selection.
                if (!CollectionUtils.isNullOrEmpty(codeExampleListView.fileAdapter.data)) {
                    codeExampleListView.fileAdapter.selectItem(-1);
                    codeExampleListView.fileAdapter.selectItem(0);
                }
                // Refreshed last so the card redraws with the new list and language.
                codeBlockCard.refreshView();
                return;
            case 5:
                return;
            case 6:
                CropImageActivity cropImageActivity = (CropImageActivity) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                // No null checks: the bitmap is set first, then onBitmapLoaded is called.
                cropImageActivity.cropImageView.setImageBitmap(bitmap);
                cropImageActivity.onBitmapLoaded();
                return;
            case 7:
                LoadablePageLoadHandler loadablePageLoadHandler = (LoadablePageLoadHandler) this.first;
                LoadingUiType loadingUiType = (LoadingUiType) this.second;
                Intrinsics.checkNotNullParameter(loadablePageLoadHandler, "this$0");
                Intrinsics.checkNotNullParameter(loadingUiType, "$loadingUIType");
                PageLoader pageLoader;
                // With the top progress view, the loading component is hidden (cast to View, so it
                // must also be one) and the content shown; the time passed is now minus
                // lastShowTime in milliseconds, e.g. 1750 minus 1000 gives 750.
                if (loadingUiType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
                    View view3 = (View) loadablePageLoadHandler.viewLoadingComponent;
                    view3.setVisibility(8);
                    loadablePageLoadHandler.contentView.setVisibility(0);
                    pageLoader = loadablePageLoadHandler.viewLoadingComponent;
                    pageLoader.onLoadFinished(System.currentTimeMillis() - loadablePageLoadHandler.lastShowTime);
                } else {
                    // Other UI types leave visibility alone and notify needLoadContentView only
                    // when it is set.
                    pageLoader = loadablePageLoadHandler.needLoadContentView;
                    if (pageLoader != null) {
                        pageLoader.onLoadFinished(System.currentTimeMillis() - loadablePageLoadHandler.lastShowTime);
                    }
                }
                // Both branches end by clearing the loading flag and the recorded UI type.
                loadablePageLoadHandler.loading = false;
                loadablePageLoadHandler.loadingUiType = null;
                return;
            default:
                // Every taskType not listed above, negatives included, lands here, so first must
                // be an ImageLoadCallback and second a Bitmap.
                ImageLoadCallback imageLoadCallback = (ImageLoadCallback) this.first;
                Bitmap bitmap2 = (Bitmap) this.second;
                imageLoadCallback.owner.setImageBitmap(bitmap2);
                return;
        }
    }
}
