/*
 * WebView for API document pages that turns on the base class's auto-go-back behaviour and exposes
 * the shared RunCodeJsInterface instance to page scripts as "javaObj"; both constructors apply
 * identical setup.
 */
package com.prinovik.vide.learn.resource.api_doc;

import android.content.Context;
import android.util.AttributeSet;

import com.prinovik.vide.js_interface.RunCodeJsInterface;
import com.eldatia.basic.view.BasicWebView;

/**
 * 用来显示API文档的WebView。
 */
public final class ApiDocumentShowWebView extends BasicWebView {

    public ApiDocumentShowWebView(Context context) {
        super(context);
        setNeedAutoGoBack(true);
        addJavascriptInterface(RunCodeJsInterface.INSTANCE, "javaObj");
    }

    public ApiDocumentShowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNeedAutoGoBack(true);
        addJavascriptInterface(RunCodeJsInterface.INSTANCE, "javaObj");
    }
}
