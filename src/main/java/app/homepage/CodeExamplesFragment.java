/*
 * Shows the code example list: a pull-to-refresh list that loads the first page when the fragment
 * is created or reloaded, and appends further pages when the list asks to load more. Each load
 * goes through AppGlobals.codeExampleManager, either on the calling thread or on its executor, and
 * reports back to one of two listeners, which post their list changes to the main thread. The
 * isLoadingMore flag is set when a load starts, and canLoadMore returns false while it is set. The
 * adapter adds up to three footer rows after the items, one per boolean flag. The shared listener
 * base reports each load's outcome through CommonUtils.
 */
package app.homepage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.code_examples.CodeExample;
import com.prinovik.vide.code_examples.CodeExampleInfo;
import com.prinovik.vide.view.AccessFlagView;
import com.prinovik.vide.view.SolveStatusTagView;
import com.prinovik.vide.view.offline_judge.CodeDifficultyTagView;
import com.prinovik.vide.view.recyclerview.BasicLoadMoreLinearRecyclerView;
import com.nex3z.flowlayout.FlowLayout;
import com.eldatia.basic.view.BasicTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import adapter.BasicRecyclerViewAdapterV2;
import app.adapter.LoadMoreEventListener;
import app.base.BasicCommonFragment;
import app.codeview.TagTextView;
import app.dialog.ClickDispatcher;
import app.terminal2.TaskRunnable;
import app.util.CommonUtils;
import app.core.AppServices;
import app.global.AppGlobals;
import app.interpreter.CompilerLanguage;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.log.Logger;
import app.problem.AccessState;
import app.problem.Difficulty;
import app.problem.SubmitStatus;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import network.ErrorType;
import app.res.ResourceUtils;
import app.dataloader.BasicStaticResourceManager;
import app.util.FileUtils;
import app.util.ThreadUtils;

public final class CodeExamplesFragment extends BasicCommonFragment {

  public static final int DEFAULT_PAGE_INDEX = 0;

  /**
   * Set when a first-page or load-more request starts. The code here clears it in both load-more
   * callbacks and in the first-page failure callback. While it is set, canLoadMore returns false,
   * so the list does not ask for another page.
   */
  public volatile boolean isLoadingMore;
  /**
   * refreshLayout: also hosts the loading state views of the fragment
   */
  public SwipeRefreshLayout refreshLayout;

  public BasicLoadMoreLinearRecyclerView codeExamplesRecyclerView;
  /**
   * Created with the fragment, so onCreate can clear it and start the first load before any view
   * exists. Its item click listener is attached later, in onViewCreated.
   */
  public CodeExampleAdapter adapter = new CodeExampleAdapter();
  /**
   * The first page and later pages use separate listener instances. Each one's failure lists are
   * cleared when a load starts, so they hold only the failures of the current load.
   */
  public final FirstPageLoadListener firstPageListener = new FirstPageLoadListener();

  public final LoadMoreLoadListener loadMoreListener = new LoadMoreLoadListener();

  /**
   * Receives the first-page load; its results replace the whole list instead of being appended.
   */
  public final class FirstPageLoadListener extends SimpleDataItemLoadListener {
    @Override public void onGetDataItemInfoListFailed(
        String dataItemInfoListUrl, ErrorType errorType, Throwable exception
    ) {
      super.onGetDataItemInfoListFailed(dataItemInfoListUrl, errorType, exception);
      // On failure the list stays empty, since loadFirstPage cleared it before the request. The
      // flag is cleared below so that a load-more request can start again.
      ThreadUtils.postToMain(new TaskRunnable(1, CodeExamplesFragment.this), 0);
      ThreadUtils.postToMain(() -> {
        isLoadingMore = false;
        Logger.debug("CodeExamplesFragment", "first page load failed: " + errorType);
      }, 0);
    }

    @Override public void onLoadDataItemListFinish(
        List succeedDataInfoList, List failedDataInfoList,
        List loadedDataItemList
    ) {
      super.onLoadDataItemListFinish(
          succeedDataInfoList, failedDataInfoList, loadedDataItemList
      );
      // The load's progress view ends and the flag is cleared through the main thread
      // (TaskRunnable kind 1). The adapter gets true here and false in LoadMoreLoadListener.
      ThreadUtils.postToMain(new TaskRunnable(1, CodeExamplesFragment.this), 0);
      // Passing true makes setDataItems call setData with the loaded list, which replaces whatever
      // is shown.
      ThreadUtils.postToMain(() -> adapter.setDataItems(true, loadedDataItemList), 0);
    }
  }

  /**
   * Receives each later page; its results are appended after the current items.
   */
  public final class LoadMoreLoadListener extends SimpleDataItemLoadListener {
    @Override public void onGetDataItemInfoListFailed(
        String dataItemInfoListUrl, ErrorType errorType, Throwable exception
    ) {
      super.onGetDataItemInfoListFailed(dataItemInfoListUrl, errorType, exception);
      ThreadUtils.postToMain(() -> {
        isLoadingMore = false;
        // Drops the loading footer, then shows the failed footer once. After the flag is set the
        // new footer is the last row: with 10 items getItemCount is 11, and row 10 is reported as
        // inserted.
        adapter.stopLoadMore();
        if (!adapter.loadFailedShown) {
          adapter.loadFailedShown = true;
          adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
        Logger.debug("CodeExamplesFragment", "load more failed: " + exception);
      }, 0);
    }

    @Override public void onLoadDataItemListFinish(
        List succeedDataInfoList, List failedDataInfoList,
        List loadedDataItemList
    ) {
      super.onLoadDataItemListFinish(
          succeedDataInfoList, failedDataInfoList, loadedDataItemList
      );
      // The flag is cleared in the same posted task that appends, so the next load-more request
      // already sees the new items.
      ThreadUtils.postToMain(() -> {
        isLoadingMore = false;
        adapter.setDataItems(false, loadedDataItemList);
      }, 0);
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Set after the base class has built the views; the listener gets this fragment.
    adapter.itemClickListener = new CodeExampleClickListener(this);
  }

  @Override public View createContentView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
  ) {
    View createdView = inflater.inflate(
        com.prinovik.cppcoding.R.layout.fragment_code_example, container, false);

    // refresh layout widget ==========================================================
    refreshLayout = createdView.findViewById(com.prinovik.cppcoding.R.id.code_examples_refresh_layout);
    // Pull-to-refresh starts again from the first page unless more pages are loading.
    refreshLayout.setOnRefreshListener(new ClickDispatcher(3, this));
    // list widget ==========================================================
    codeExamplesRecyclerView = createdView.findViewById(
        com.prinovik.cppcoding.R.id.code_examples_show_recyclerview);
    {
      //  items
      codeExamplesRecyclerView.setAdapter(adapter);
      // Called each time the list asks for the next page while canLoadMore is true; the assert
      // below checks that this runs on the main thread.
      codeExamplesRecyclerView.setLoadMoreEventListener(new LoadMoreEventListener() {
        @Override public void onLoadMore() {
          isLoadingMore = true;
          ThreadUtils.assertMainThread();
          // While the no-more-data footer is shown, no footer is changed. Otherwise a failed
          // footer from the last attempt gives way to a single loading footer. The request below
          // is sent either way.
          if (!adapter.noMoreDataShown) {
            adapter.hideLoadFailedFooter();
            if (!adapter.loadingMoreShown) {
              adapter.loadingMoreShown = true;
              // With 10 items and no other footer, the count becomes 11 and row 10 is reported as
              // inserted.
              adapter.notifyItemInserted(adapter.getItemCount() - 1);
            }
          }
          BasicStaticResourceManager manager = AppGlobals.codeExampleManager;
          Logger.debug("BasicStaticResourceManager",
              "loadMoreDataList() called with: loadListener = " + loadMoreListener);
          // Both branches make the same call with the same listener; only the thread differs. With
          // the executor, callbacks may arrive off the main thread, so the listeners post their
          // view changes to the main thread.
          if (manager.loadSynchronously) {
            manager.loadMoreDataListNow(loadMoreListener);
          } else {
            manager.executor.execute(() -> manager.loadMoreDataListNow(loadMoreListener));
          }
        }

        @Override public boolean canLoadMore() {
          return !isLoadingMore;
        }
      });
    }
    return createdView;
  }

  @Override public void doReload() {
    super.doReload();
    // Shows the top progress view and runs the same first-page load as onCreate.
    showStartLoading(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, ""));
    loadFirstPage();
  }

  @Override public View wrapView(View view) {
    // Returns the refresh layout set in createContentView, not the given view, so this must run
    // after createContentView.
    return refreshLayout;
  }

  /**
   * Resets the list before the request: the items are cleared and any failed or no-more-data
   * footer is removed, so a retried first page starts from an empty list.
   */
  public void loadFirstPage() {
    isLoadingMore = true;

    adapter.clearItems();
    adapter.hideLoadFailedFooter();
    if (adapter.noMoreDataShown) {
      adapter.noMoreDataShown = false;
      // After the flag is cleared, getItemCount no longer counts this footer. So getItemCount is
      // the footer's old position when it was the only footer; with 0 items that is row 0.
      adapter.notifyItemRemoved(adapter.getItemCount());
    }
    BasicStaticResourceManager manager = AppGlobals.codeExampleManager;
    if (manager.loadSynchronously) {
      manager.loadFirstPageNow(firstPageListener);
    } else {
      manager.executor.execute(() -> manager.loadFirstPageNow(firstPageListener));
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The first page is requested as soon as the fragment is created, before its views exist. The
    // adapter is attached to the list later, in createContentView.
    showStartLoading(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, ""));
    loadFirstPage();
  }

  /**
   * Rows 0 to getDataCount()-1 are code examples. Each footer flag that is true adds one row after
   * them.
   */
  public static final class CodeExampleAdapter
      extends BasicRecyclerViewAdapterV2<CodeExampleViewHolder, CodeExample> {
    /** A footer row follows the items while one of these is shown. */
    public boolean loadingMoreShown;
    public boolean noMoreDataShown;
    public boolean loadFailedShown;

    public CodeExampleViewHolder onCreateItemViewHolder(RecyclerView parent) {
      return new CodeExampleViewHolder(new CodeExampleItemView(parent.getContext()));
    }

    @Override public BasicV2ViewHolder createViewHolder(int viewType, RecyclerView parent) {
      if (viewType == 0) {
        return onCreateItemViewHolder(parent);
      }
      // Every view type other than 0 gets a footer holder bound to this adapter; the footer reads
      // the adapter's flags when it is bound.
      return new BasicV2ViewHolder<Object, FooterView>(new FooterView(parent.getContext(), this)) {};
    }

    @Override public int getItemViewType(int position) {
      // With 3 items, positions 0 to 2 are type 0 and positions 3 and up are footers of type 1.
      return position < getDataCount() ? 0 : 1;
    }

    @Override public int getItemCount() {
      return getDataCount() + (loadingMoreShown ? 1 : 0) + (noMoreDataShown ? 1 : 0)
          + (loadFailedShown ? 1 : 0);
    }

    /** The first page replaces the items; a later page ends the load-more footer and appends. */
    public final void setDataItems(boolean firstPage, List<CodeExample> items) {
      if (firstPage) {
        setData(true, items);
      } else {
        stopLoadMore();
        // stopLoadMore runs first, so the loading footer row is gone before the new items are
        // inserted at the old end of the data.
        addItems(getDataCount(), items, true);
      }
    }

    public final void clearItems() {
      // Clears the items by replacing the data with a new empty list.
      setData(true, new ArrayList<>());
    }

    public final void stopLoadMore() {
      if (loadingMoreShown) {
        loadingMoreShown = false;
        // The loading footer is the first row after the items, so its position is getDataCount().
        notifyItemRemoved(getDataCount());
      }
    }

    public final void hideLoadFailedFooter() {
      if (loadFailedShown) {
        loadFailedShown = false;
        // Reported at getItemCount() after the flag is cleared. That is the failed footer's old
        // position only when it was the last row.
        notifyItemRemoved(getItemCount());
      }
    }
  }

  /** The footer row: loading, no more data, or load failed. */
  public static final class FooterView extends BasicTextView
      implements BasicRecyclerViewAdapterV2.BindableItem<Object> {
    public final CodeExampleAdapter adapter;

    public FooterView(Context context, CodeExampleAdapter adapter) {
      super(context);
      this.adapter = adapter;
      setGravity(android.view.Gravity.CENTER);
      setPadding(0, 30, 0, 30);
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the padding of 30 is in pixels.
      setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }

    @Override public void bind(Object item) {
      // The text depends only on the adapter flags, checked in the order loading, no more data,
      // failed; the bound item is not read.
      setText(adapter.loadingMoreShown ? "\u52a0\u8f7d\u4e2d..."
          : adapter.noMoreDataShown ? "\u6ca1\u6709\u66f4\u591a\u4e86" : "\u52a0\u8f7d\u5931\u8d25");
    }

    @Override public View getItemView() {
      return this;
    }
  }

  public static final class CodeExampleViewHolder
      extends BasicRecyclerViewAdapterV2.BasicV2ViewHolder<Object, CodeExampleItemView> {

    public CodeExampleViewHolder(
        CodeExamplesFragment.CodeExampleItemView codeExamplesItemView
    ) {
      super(codeExamplesItemView);
    }
  }

  /**
   * One list row, built from an inflated layout and filled again on each bind because rows are
   * recycled.
   */
  public static final class CodeExampleItemView
      extends FrameLayout implements BasicRecyclerViewAdapterV2.BindableItem<Object> {
    public final BasicTextView titleView;
    public final FlowLayout tagsLayout;
    public final AccessFlagView accessFlagView;
    public final CodeDifficultyTagView difficultyView;
    public final SolveStatusTagView solveStatusView;

    public CodeExampleItemView(Context context) {
      super(context);

      setBackgroundColor(Color.WHITE);

      // Inflates the row layout directly into this frame, so the findViewById calls below search
      // it.
      View.inflate(context, com.prinovik.cppcoding.R.layout.list_item_code_example, this);
      difficultyView = findViewById(com.prinovik.cppcoding.R.id.code_example_difficulty_view);
      solveStatusView = findViewById(com.prinovik.cppcoding.R.id.code_example_viewed_tag);

      titleView = findViewById(com.prinovik.cppcoding.R.id.code_example_title_view);
      tagsLayout = findViewById(com.prinovik.cppcoding.R.id.code_example_tags_wrapper);

      accessFlagView = findViewById(com.prinovik.cppcoding.R.id.code_example_access_flag_view);
    }

    @Override public void bind(Object item) {
      // A null item returns before any view is changed.
      CodeExample data = (CodeExample) item;
      if (data == null) {
        return;
      }

      // getDifficulty maps 2 to MIDDLE, 3 to HARD, and every other number, including 0 and 1, to
      // LOW.
      difficultyView.setDifficulty(
          getDifficulty(data.difficulty)
      );
      BasicStaticResourceManager manager = AppGlobals.codeExampleManager;
      // The viewed state comes from the manager's info entry for this item's dataId, not from the
      // item. It is true only when the extra is a Boolean true; a missing entry, a missing extra
      // or a non-Boolean value all show NOT_TRY.
      CodeExampleInfo info = (CodeExampleInfo) manager.dataItemInfos.get(data.dataId);
      boolean viewed = false;
      if (info != null) {
        Object viewedValue = info.getExtra("code_example_viewed");
        Boolean viewedFlag = viewedValue instanceof Boolean ? (Boolean) viewedValue : null;
        viewed = viewedFlag != null && viewedFlag;
      }
      solveStatusView.setSolveStatus(
          viewed ? SubmitStatus.ACCEPT : SubmitStatus.NOT_TRY
      );
      titleView.setText(data.title);

      // Cleared first because a recycled row still holds the tag views of the item it showed
      // before.
      tagsLayout.removeAllViews();
      // populate the tags layout
      {
        // has support language
        {
          // Adds each language whose code file exists under the item's directory to the item's own
          // tag list. A language other than the four handled here gets no file and is skipped.
          for (CompilerLanguage language : CompilerLanguage.getAllLanguages()) {

            File relativeFile = null;
            if (language.equals(CompilerLanguage.C)) {
              relativeFile = new File(data.directoryPath, data.cCodeFileName);
            } else if (language.equals(CompilerLanguage.CPP)) {
              relativeFile = new File(data.directoryPath, data.cppCodeFileName);
            } else
            if (language.equals(CompilerLanguage.JAVA)) {
              relativeFile = new File(data.directoryPath, data.javaCodeFileName);
            } else if (language.equals(CompilerLanguage.PYTHON)) {
              relativeFile = new File(data.directoryPath, data.pythonCodeFileName);
            }

            if (relativeFile != null && FileUtils.exists(relativeFile)) {

            } else {
              continue;
            }
            // contains is checked because the tag list is changed in place on the item and kept
            // across binds, so binding the same item twice does not add a language twice.
            for (String tag : new String[]{language.name}) {
              if (!data.tags.contains(tag)) {
                data.tags.add(tag);
              }
            }
          }
        }
        // all tags
        for (String tag : data.tags) {
          // One tag view per tag, in list order, so newly added language names come after the
          // item's existing tags.
          TagTextView tagView = new TagTextView(getContext());
          tagView.setBackground(
              ResourceUtils.getDrawable(
                  com.prinovik.cppcoding.R.drawable.problem_difficulty_tag_view_background));
          tagView.setTag(tag);
          tagsLayout.addView(tagView);
        }
      }

      CodeExampleInfo accessInfo =
          (CodeExampleInfo) AppGlobals.codeExampleManager.dataItemInfos.get(data.dataId);
      int accessFlag;
      if (accessInfo == null) {
        accessFlag = 0;
      } else {
        Object flagValue = accessInfo.getExtra("code_example_access_flag");
        String flagName = flagValue instanceof String ? (String) flagValue : null;
        // A missing or non-String extra counts as FREE. No info entry gives 0 and FREE gives 1,
        // and both show as CAN_ACCESS; any other string gives 2, which shows as CANNOT_ACCESS.
        accessFlag = "FREE".equals(flagName == null ? "FREE" : flagName) ? 1 : 2;
      }
      // a missing info entry (0) counts like flag 1
      accessFlagView.setAccessFlag(
          (accessFlag == 0 ? 1 : accessFlag) == 1 ? AccessState.CAN_ACCESS : AccessState.CANNOT_ACCESS);

    }

    @Override public View getItemView() {
      return this;
    }

    private Difficulty getDifficulty(int number) {
      switch (number) {
        case 2:
          return Difficulty.MIDDLE;
        case 3:
          return Difficulty.HARD;
      }
      return Difficulty.LOW;
    }
  }

  /**
   * Shared base for the two fragment listeners. It keeps the failures of one load and reports the
   * outcome through CommonUtils, together with pageIndex.
   */
  public static class SimpleDataItemLoadListener extends app.dataloader.SimpleDataItemLoadListener {
    public final ArrayList downloadFailedDataInfoList = new ArrayList<>();
    public final ArrayList loadFailedDataInfoList = new ArrayList<>();

    @Override public final void onGetDataItemInfoListStart(String dataItemInfoListUrl) {
      Logger.debug("SimpleDataItemLoadListener",
          "onStartLoad() called with: dataItemInfoListUrl = " + dataItemInfoListUrl);
      // Cleared at the start of each load, so failures of an earlier page are not reported again.
      downloadFailedDataInfoList.clear();
      loadFailedDataInfoList.clear();
      int currentPageIndex = pageIndex;
      HashMap<String, Object> map = new HashMap<>();
      map.put("page_index", currentPageIndex);
      map.put("data_item_list_info_url", dataItemInfoListUrl);
      AppServices.reportEvent("start_request_code_example",
          "\u5f00\u59cb\u8bf7\u6c42\u4ee3\u7801\u6837\u4f8b\u6570\u636e\u4e8b\u4ef6", map);
    }

    @Override public final void onLoadDataItemPageSucceed(
        List downloadSucceedDataInfoList, List downloadFailedDataInfoList
    ) {
      Logger.debug("SimpleDataItemLoadListener",
          "onDownloadDataItemFileListFinish() called with: downloadSucceedDataInfoList = "
              + downloadSucceedDataInfoList
              + ", downloadFailedDataInfoList = " + downloadFailedDataInfoList);
      // Failed downloads from each page callback accumulate here until onLoadDataItemListFinish
      // reports them.
      this.downloadFailedDataInfoList.addAll(downloadFailedDataInfoList);
    }

    @Override public void onLoadDataItemListFinish(
        List succeedDataInfoList, List failedDataInfoList, List loadedDataItemList
    ) {
      Logger.debug("SimpleDataItemLoadListener",
          "onLoadDataItemListFinish() called with: succeedDataInfoList = " + succeedDataInfoList
              + ", failedDataInfoList = " + failedDataInfoList
              + ", dataItemList = " + loadedDataItemList);
      loadFailedDataInfoList.addAll(failedDataInfoList);
      // 1 means no failures. Download failures take precedence and give 8; otherwise load failures
      // give 9. For example, one failed download and two failed loads report 8, with both lists.
      int resultCode = 1;
      if (!downloadFailedDataInfoList.isEmpty()) {
        resultCode = 8;
      } else if (!loadFailedDataInfoList.isEmpty()) {
        resultCode = 9;
      }
      CommonUtils.reportDataLoadResult(
          pageIndex, resultCode, downloadFailedDataInfoList, loadFailedDataInfoList);
    }

    @Override public void onGetDataItemInfoListFailed(
        String dataItemInfoListUrl, ErrorType errorType, Throwable exception
    ) {
      Logger.debug("SimpleDataItemLoadListener",
          "onGetDataItemInfoListFailed() called with: dataItemInfoListUrl = "
              + dataItemInfoListUrl + ", errorType = " + errorType + ", exception = "
              + exception);
      int currentPageIndex = pageIndex;
      int resultCode;
      // Depends on the declaration order of ErrorType: ordinals 1 to 5 map to codes 2 to 6,
      // and ordinal 0 or any other maps to 7. Reordering the constants changes the reported codes.
      switch (errorType.ordinal()) {
        case 1:
          resultCode = 2;
          break;
        case 2:
          resultCode = 3;
          break;
        case 3:
          resultCode = 4;
          break;
        case 4:
          resultCode = 5;
          break;
        case 5:
          resultCode = 6;
          break;
        default:
          resultCode = 7;
      }
      // This report carries empty lists, not this listener's failure lists.
      List emptyList = Collections.emptyList();
      CommonUtils.reportDataLoadResult(currentPageIndex, resultCode, emptyList, emptyList);
    }
  }

}
