package app.net.callback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logging.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP GET requests, on one okhttp client that adds the per-host query parameters.
 */
public final class DownloadManager {

    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new FormParamsInterceptor())
            .build();

    private DownloadManager() {
    }

    /**
     * GETs url (with params as query parameters) in the background; the callback gets the
     * response. The returned call can be cancelled.
     */
    public static Call download(String url, Map<String, ?> params, Callback callback) {
        Call call = httpClient.newCall(buildRequest(url, params));
        if (callback instanceof NetworkCallback && ((NetworkCallback) callback).isDeferred()) {
            // A callback that handles its result in place is answered on the calling thread,
            // before download returns (the data-item downloads read their result right after).
            Response response;
            try {
                response = call.execute();
            } catch (IOException e) {
                callback.onFailure(call, e);
                return call;
            }
            try {
                callback.onResponse(call, response);
            } catch (IOException e) {
                Logger.warn("DownloadManager", "callback failed: " + url + ", " + e);
            }
            return call;
        }
        call.enqueue(callback);
        return call;
    }

    public static Call download(String url, Callback callback) {
        return download(url, null, callback);
    }

    public static Call request(String url, Map<String, ?> params, Callback callback) {
        return download(url, params, callback);
    }

    public static Call request(String url, Callback callback) {
        return download(url, null, callback);
    }

    public static Call fetch(String url, Map<String, ?> params, Callback callback) {
        return download(url, params, callback);
    }

    /**
     * GETs url on the calling thread; null when the request fails.
     */
    public static Response executeSync(String url) {
        try {
            return httpClient.newCall(buildRequest(url, null)).execute();
        } catch (IOException | IllegalArgumentException e) {
            Logger.warn("DownloadManager", "executeSync failed: " + url + ", " + e);
            return null;
        }
    }

    /** The response body as text, or null when there is none or it can't be read. */
    public static String readBody(Response response) {
        return Logger.readBody(response);
    }

    private static Request buildRequest(String url, Map<String, ?> params) {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            httpUrl = builder.build();
        }
        return new Request.Builder().url(httpUrl).get().build();
    }
}
