/*
 * Shows the server's list of API documents as rows of bold titles. When the content becomes ready
 * and on each resume, it requests the list address through ApiDocListCallback, which also refills
 * the shared document cache. The listener built for that request then posts either the list or the
 * failure kind to the main thread, together with the optional completion function. The adapter
 * creates one ApiDocItemView per row and binds each item's docName to it.
 */
package app.apidoc;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemViewBinder;
import adapter.OnItemClickListener;
import adapter.SimpleRecyclerViewAdapter;
import app.base.BasicListFragment;
import common.AppUtils;
import app.config.Dimens;
import app.config.GlobalRefs;
import app.dialog.ClickDispatcher;
import app.loading.LoadFailedType;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.net.callback.DownloadManager;
import app.res.ResourceUtils;
import app.util.CommonUtils;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;

import fragment.TaskRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * API文档列表页
 */
public final class ApiDocListFragment extends BasicListFragment<ApiDocListItem> {

    public static final int DEFAULT_FLAG = 0;

    public OnItemClickListener<ApiDocListItem> dataSource;
    public ApiDocListFragment.ApiDocListAdapter adapter;

    @Override
    public final void onContentReady() {
        loadApiDocList(true, null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadApiDocList(true, null);
    }

    /**
     * z chooses whether the top progress view is shown first; both lifecycle entry points pass
     * true and no completion function. function1 is only handed, unchanged, to the task posted for
     * success or failure.
     */
    public final void loadApiDocList(boolean z, Function1<? super Boolean, Unit> function1) {
        if (z) {
            showStartLoading(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, Dimens.getStringById(R.string.loading_api_document_content_tips)));
        }
        // A new listener is made for each request, so each result reaches the tasks built with
        // that call's function1.
        ApiDocRepository.ApiDocLoadListener apiDocLoadListener = new ApiDocRepository.ApiDocLoadListener() {
            @Override
            public final void onLoadError(LoadFailedType loadFailedType) {
                CommonUtils.runOnMainThread(new TaskRunnable(ApiDocListFragment.this, loadFailedType, function1, 2));
            }

            @Override
            public final void onLoadSuccess(ApiDocList list) {
                AppUtils.checkNotNullParameter("apiDocListItem", list);
                CommonUtils.runOnMainThread(new app.fillblank.TaskRunnable(list, ApiDocListFragment.this, function1, 1));
            }
        };
        // Every call issues a fresh request; when onContentReady and onResume both run, the list
        // can be requested twice, with each reply replacing the cache again.
        DownloadManager.request(GlobalRefs.serverUrlProvider.getApiDocListUrl(), new ApiDocListCallback(apiDocLoadListener));
    }

    @Override
    public final ApiDocListFragment.ApiDocListAdapter createAdapter() {
        // The adapter is kept in the field before it is returned so the fragment can reach it
        // later, and its clicks go through a ClickDispatcher built with this fragment.
        ApiDocListFragment.ApiDocListAdapter apiDocListAdapter = new ApiDocListFragment.ApiDocListAdapter();
        apiDocListAdapter.itemClickListener = new ClickDispatcher(2, this);
        this.adapter = apiDocListAdapter;
        return apiDocListAdapter;
    }

    /**
     * 编译器文档列表适配器
     */
    public static final class ApiDocListAdapter extends SimpleRecyclerViewAdapter<ApiDocListItem> {

        /**
         * Every view type gets the same ApiDocItemView, built with the RecyclerView's context.
         */
        @Override
        public final ItemViewBinder createItemView(int viewType, RecyclerView parent) {
            AppUtils.checkNotNullParameter("parent", parent);
            Context context = parent.getContext();
            AppUtils.checkNotNullExpressionValue("parent.context", context);
            return new ApiDocListFragment.ApiDocItemView(context);
        }
    }

    /**
     * 编译器文档列表项视图
     */
    public static final class ApiDocItemView extends FrameLayout implements ItemViewBinder {

        public final BasicTextView itemTitleView;

        public ApiDocItemView(Context context) {
            super(context);
            setBackgroundColor(ResourceUtils.getColor(R.color.white));
            this.itemTitleView = new BasicTextView(getContext());
            // Padding is one unit at the sides and two above and below; with a paddingUnit of 8
            // the title gets 8 left and right and 16 top and bottom.
            int w = Dimens.paddingUnit;
            this.itemTitleView.setPadding(w, w * 2, w, w * 2);
            this.itemTitleView.setBackground(Dimens.getDrawableById(R.drawable.ripple_background_without_border));
            this.itemTitleView.setTextColor(ResourceUtils.getColor(R.color.black));
            this.itemTitleView.setTypeface(Typeface.DEFAULT_BOLD);
            addView(this.itemTitleView);
        }

        @Override
        public final void bind(Object obj) {
            // A null item leaves the previous title in place, so a reused row keeps showing its
            // old text.
            ApiDocListItem apiDocListItem = (ApiDocListItem) obj;
            if (apiDocListItem != null) {
                this.itemTitleView.setText(apiDocListItem.docName);
            }
        }

        @Override
        public final void bindAt(int i, Object obj) {
            // The position is ignored, so every row is bound the same way wherever it sits.
            bind(obj);
        }

        @Override
        public final View getItemView() {
            // The row view is itself the view the adapter shows.
            return this;
        }
    }
}
