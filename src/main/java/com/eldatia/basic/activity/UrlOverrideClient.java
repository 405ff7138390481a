/*
 * A WebViewClient that returns false for every request, so the WebView loads each link itself in
 * place.
 */
package com.eldatia.basic.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient {
    UrlOverrideClient() {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
