package com.prinovik.vide.js_interface;

/**
 * The object the API document pages' scripts reach as "javaObj" (ApiDocumentShowWebView adds it);
 * one instance serves every page.
 */
public final class RunCodeJsInterface {
    public static final RunCodeJsInterface INSTANCE = new RunCodeJsInterface();

    private RunCodeJsInterface() {
    }
}
