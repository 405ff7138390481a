package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.web.BackKeyEventListener;

/**
 * The app's WebView: JavaScript on, optional walk back through the history on the back key, and
 * a release() that tears the view down.
 */
public class BasicWebView extends WebView {

    /**
     * 0 before any page; raised to 1 by the task that loads a url.
     */
    public int loadState;
    private boolean needAutoGoBack;
    private BackKeyEventListener backKeyEventListener;

    public BasicWebView(Context context) {
        this(context, null);
    }

    public BasicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setNeedAutoGoBack(boolean needAutoGoBack) {
        this.needAutoGoBack = needAutoGoBack;
    }

    public void setBackKeyEventListener(BackKeyEventListener listener) {
        this.backKeyEventListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backKeyEventListener != null) {
                backKeyEventListener.onBackKeyEvent(event);
            }
            if (needAutoGoBack && canGoBack()) {
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops loading, detaches from the parent and destroys the view; it is not to be used after.
     */
    public void release() {
        stopLoading();
        backKeyEventListener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
        loadState = 0;
    }
}
