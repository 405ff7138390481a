/*
 * Shows one API document in a titled screen, using the item passed in the launching Intent under
 * "api_document_item". showDocumentFragment reads that item, sets the title to its name and swaps
 * in a web fragment built from it. The same method runs on first view setup, on reload and when a
 * new Intent arrives. Each call replaces the fragment in the wrapper container instead of adding
 * another. A missing item shows a data-error state instead.
 */
package com.prinovik.vide.learn.resource.api_doc;

import app.apidoc.ApiDocListItem;
import app.apidoc.ApiDocWebFragment;
import app.base.BasicTitleActivity;
import app.base.TitleBarHelper;
import app.config.Dimens;
import app.loading.LoadFailedType;
import app.loading.LoadingUiType;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prinovik.cppcoding.R;

/**
 * 显示一个API文档，文档项由Intent传入。
 */
public final class ApiDocumentShowActivity extends BasicTitleActivity {
    public static final int INITIAL_FLAG;

    static {
        INITIAL_FLAG = 0;
    }
    
    @Override
    public final void finish() {
        if (isValid()) Dimens.beforeFinish(this);
        super.finish();
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.activity_api_document_show;
    }

    @Override
    public final void onReload() {
        showDocumentFragment();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new Intent is required because showDocumentFragment reads getIntent();
        // without it the previous document would be shown again.
        setIntent(intent);
        showDocumentFragment();
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        showDocumentFragment();
    }

    @Override
    public final void bindTitleBar(TitleBarHelper titleBarHelper) {
        titleBarHelper.showQuitView();
    }

    public final void showDocumentFragment() {
        final Intent intent = getIntent();
        final ApiDocListItem item = intent.getParcelableExtra("api_document_item");
        if (item == null) {
            showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, LoadFailedType.DATA_ERROR);
        } else {
            getTitleBarHandler().setTitle(item.docName);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction =
                    fragmentManager.beginTransaction();
            final ApiDocWebFragment fragment = new ApiDocWebFragment(item);
            transaction.replace(R.id.api_document_show_fragment_wrapper, fragment, "ApiDocumentShowFragment");
            // The commit is synchronous and allowed after state saving, so the fragment is in
            // place when this method returns, even late in the lifecycle.
            transaction.commitNowAllowingStateLoss();
        }
    }


}
