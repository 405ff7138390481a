package com.pelvimex.lspclient.protocol;

/** A notification: a method with params and no id. */
public class BasicRequestResponseDataBody<T> extends RequestResponseBody<T> {
    public BasicRequestResponseDataBody(String method) {
        super(method);
    }
}
