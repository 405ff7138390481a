/*
 * Shows a web page in BasicWebView and is opened through Companion.start with "url" and "title"
 * extras. onCreate runs base setup, then init gives the two title views their icons and click
 * handling and loads the url when it is not empty. Back presses step through the page history
 * before leaving, the left title view finishes the activity, and onDestroy releases the web view.
 */
package com.eldatia.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BackgroundDrawableView;
import com.eldatia.basic.view.BasicWebView;

import app.basic.LoadablePageActivity;
import app.widget.DebouncedClickListener;
import app.log.Logger;

public class WebViewActivity extends LoadablePageActivity implements View.OnClickListener {

    /**
     * Static entry point for starting this activity.
     */
    public static final Companion Companion = new Companion();

    public BasicWebView webView;

    /** Opens the page with its address and title (the protocol pages). */
    public static final class Companion {

        private Companion() {
        }

        public void start(Context context, String url, String title) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public final int getTitleBarType() {
        return 3;
    }

    @Override
    public final View createLeftView() {
        // Both title views start blank; init sets their icons afterwards.
        return new BackgroundDrawableView(this, null);
    }

    @Override
    public final View createRightView() {
        BackgroundDrawableView rightView = new BackgroundDrawableView(this, null);
        return rightView;
    }

    public final void init() {
        webView = (BasicWebView) findViewById(R.id.webview);
        // A missing title view is only logged, and then gets neither an icon nor a click listener.
        if (titleBar != null) {
            if (titleBar.leftView == null) {
                Logger.warn("CustomTitleBar", "leftView is null!");
            } else {
                titleBar.leftView.setBackgroundResource(R.drawable.icon_back_black);
            }
        }
        if (titleBar != null && titleBar.leftView != null) {
            titleBar.leftView.setOnClickListener(new DebouncedClickListener(this, 500));
        }
        if (titleBar != null) {
            if (titleBar.rightView == null) {
                Logger.warn("CustomTitleBar", "rightView is null!");
            } else {
                titleBar.rightView.setBackgroundResource(R.drawable.icon_menu);
            }
        }
        if (titleBar != null && titleBar.rightView != null) {
            titleBar.rightView.setOnClickListener(new DebouncedClickListener(this, 500));
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // An empty url leaves the page unloaded, and no client is set.
            webView.loadUrl(url);
            webView.setWebViewClient(new UrlOverrideClient());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public final void onBackPressed() {
        // Back goes to the previous page while there is one, and only then closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left title view acts, by finishing.
        if (v == titleBar.getLeftView()) {
            finish();
        } else {
            titleBar.getRightView();
        }
    }

    @Override
    public final void cancelPendingTasks() {
        super.cancelPendingTasks();
    }

    @Override
    public final void onDestroy() {
        // The web view is released before the base teardown.
        if (webView != null) {
            webView.release();
        }
        super.onDestroy();
    }
}
