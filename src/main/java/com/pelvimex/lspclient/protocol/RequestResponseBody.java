package com.pelvimex.lspclient.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * One JSON-RPC 2.0 message of the language-server protocol. A request has a method and an id, a
 * notification only a method, a response only an id; a response's result (or a notification's
 * params) is kept in {@link #params}, a failed response's error in {@link #error}.
 */
public class RequestResponseBody<T> {
    private static final Gson GSON = new Gson();

    public String jsonrpc = "2.0";
    public Integer id;
    public String method;
    public T params;
    public transient JsonElement error;

    public RequestResponseBody() {
    }

    public RequestResponseBody(String method, int id) {
        this.method = method;
        this.id = id;
    }

    public RequestResponseBody(String method) {
        this.method = method;
    }

    /** The message as the JSON text that goes over the wire. */
    public String getDataString() {
        return GSON.toJson(this);
    }

    public boolean isResponse() {
        return id != null && method == null;
    }

    public boolean isNotification() {
        return id == null && method != null;
    }

    public boolean responseIsSucceed() {
        return error == null;
    }

    public int getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public T getParams() {
        return params;
    }
}
