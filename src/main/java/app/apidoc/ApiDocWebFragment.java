/*
 * Shows one API document in a web view. The list item arrives as a Parcelable argument and is read
 * back in onCreate; loadDocContent then shows a loading state and asks that item's repository to
 * refresh with an ApiDocRemoteDataListener. The listener turns every failure into a DATA_ERROR
 * screen, maps download progress to a percentage, and posts the loaded entry file to the main
 * thread. The web view is taken from the inflated layout in createContentView and released in
 * onDestroyView.
 */
package app.apidoc;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BasicCommonFragment;
import app.garvira.DispatchTask;
import common.AppUtils;
import app.config.Dimens;
import app.config.RefreshListener;
import app.loading.LoadFailedType;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import network.ErrorType;
import app.remotedata.DataItemInfo;
import app.remotedata.LoadedData;
import app.util.CommonUtils;
import app.web.BackKeyEventListener;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.resource.api_doc.ApiDocumentItemInfo;
import com.prinovik.vide.learn.resource.api_doc.ApiDocumentShowWebView;
import com.eldatia.basic.view.BasicWebView;

/**
 * 展示API文档网页
 */
public final class ApiDocWebFragment extends BasicCommonFragment {

    public ApiDocListItem apiDocListItem;
    public ApiDocumentShowWebView apiDocumentShowWebView;

    public ApiDocWebFragment() {
    }

    public ApiDocWebFragment(ApiDocListItem apiDocListItem) {
        Bundle arguments = new Bundle();
        // The item is stored in the arguments under api_document_item, which the platform keeps
        // when it recreates the fragment through the no-argument constructor, and onCreate reads
        // it back from there.
        arguments.putParcelable("api_document_item", apiDocListItem);
        setArguments(arguments);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        AppUtils.checkNotNullParameter("view", view);
        super.onViewCreated(view, bundle);
        // Loading runs both here and in onResume, so a first display can start two refreshes on
        // the same repository.
        loadDocContent();
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppUtils.checkNotNullParameter("inflater", layoutInflater);
        View inflate = layoutInflater.inflate(R.layout.fragment_api_document_webview_show, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.api_document_show_webview);
        AppUtils.checkNotNullExpressionValue("resultView.findViewById(\u2026pi_document_show_webview)", findViewById);
        ApiDocumentShowWebView apiDocumentShowWebView = (ApiDocumentShowWebView) findViewById;
        this.apiDocumentShowWebView = apiDocumentShowWebView;
        apiDocumentShowWebView.setBackKeyEventListener(
                new BackKeyEventListener() {
                    @Override
                    public final void onBackKeyEvent(KeyEvent keyEvent) {
                        AppUtils.checkNotNullParameter("keyEvent", keyEvent);
                    }
                }
        );
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadDocContent();
    }

    public static final int DEFAULT_FLAG = 0;

    /** The web view the document is shown in, set by prepareView. */
    public BasicWebView webView;

    /** True once the fragment's view exists and it is attached. */
    public final boolean isReady() {
        // Both are needed, because the document web view is only set once createContentView has
        // run.
        return isAdded() && apiDocumentShowWebView != null;
    }

    /** Ends the loading state and hands the web view over for the document. */
    public final void prepareView() {
        // After this, webView and apiDocumentShowWebView refer to the same view.
        webView = apiDocumentShowWebView;
        refreshLoading();
    }

    /**
     * 加载文档内容
     */
    public final void loadDocContent() {
        ApiDocListItem apiDocListItem2 = this.apiDocListItem;
        // With no arguments or a null parcel there is nothing to show, so the failure screen
        // appears at once.
        if (apiDocListItem2 == null) {
            showFailed(LoadFailedType.DATA_ERROR);
        } else {
            showStartLoading(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, Dimens.getStringById(R.string.loading_api_document_content_tips)));
            // The repository comes from the shared map keyed by the item's info address, so this
            // page and ApiDocCache share one repository per document.
            ApiDocRepository.ApiDocCache.getOrCreateRepository(apiDocListItem2).requestRefresh(
                    new ApiDocWebFragment.ApiDocRemoteDataListener()
            );
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Null when the fragment was made without arguments; loadDocContent then shows DATA_ERROR.
        this.apiDocListItem = arguments == null ? null : (ApiDocListItem) arguments.getParcelable("api_document_item");
    }

    @Override
    public final void onDestroyView() {
        BasicWebView apiDocumentShowWebView = this.apiDocumentShowWebView;
        // The view must exist here; if createContentView never ran, this throws instead of
        // releasing.
        if (apiDocumentShowWebView == null) {
            AppUtils.throwUninitializedPropertyAccessException("apiDocumentShowWebView");
            throw null;
        }
        // The web view is released before the base class tears down the view.
        apiDocumentShowWebView.release();
        super.onDestroyView();
    }

    /**
     * 文档数据加载回调
     */
    public final class ApiDocRemoteDataListener extends RefreshListener {

        /**
         * Every failing path shows the same DATA_ERROR, whatever error or exception it received.
         */
        @Override
        public final void onLoadFailed(DataItemInfo dataItemInfo, Throwable th) {
            super.onLoadFailed((ApiDocumentItemInfo) dataItemInfo, th);
            showFailed(LoadFailedType.DATA_ERROR);
        }

        @Override
        public final void onDataLoaded(LoadedData loadedData, DataItemInfo dataItemInfo) {
            ApiDocFile apiDocFile = (ApiDocFile) loadedData;
            super.onDataLoaded(apiDocFile, (ApiDocumentItemInfo) dataItemInfo);
            // The base handling runs first, then the file is posted to the main thread in a
            // DispatchTask that carries this fragment.
            CommonUtils.runOnMainThread(new DispatchTask(4, ApiDocWebFragment.this, apiDocFile));
        }

        @Override
        public final void onDownloadFailed(DataItemInfo dataItemInfo, ErrorType errorType, Throwable th) {
            ApiDocumentItemInfo apiDocumentItemInfo = (ApiDocumentItemInfo) dataItemInfo;
            AppUtils.checkNotNullParameter("dataItemInfo", apiDocumentItemInfo);
            AppUtils.checkNotNullParameter("errorType", errorType);
            AppUtils.checkNotNullParameter("e", th);
            super.onDownloadFailed(apiDocumentItemInfo, errorType, th);
            showFailed(LoadFailedType.DATA_ERROR);
        }

        @Override
        public final void onInfoRequestFailed(String str, ErrorType errorType, Throwable th) {
            AppUtils.checkNotNullParameter("dataItemInfoUrl", str);
            AppUtils.checkNotNullParameter("errorType", errorType);
            AppUtils.checkNotNullParameter("exception", th);
            super.onInfoRequestFailed(str, errorType, th);
            showFailed(LoadFailedType.DATA_ERROR);
        }

        @Override
        public final void onProgress(long j, long j2) {
            super.onProgress(j, j2);
            // Progress is shown in percent: 512 of 2048 gives 25, and a zero or negative total
            // shows 0 instead of dividing by zero.
            showLoadingProgress(j2 > 0 ? (int) ((j * 100) / j2) : 0);
        }
    }
}
