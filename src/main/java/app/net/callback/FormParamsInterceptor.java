/*
 * An OkHttp interceptor that appends the query parameters registered in OkHttpHelper.hostParams
 * for the request's host. It logs the final URL, headers and body, then passes the request on down
 * the chain.
 */
package app.net.callback;

import java.io.IOException;
import java.util.Map;

import kotlin.text.StringsKt;
import logging.Logger;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the query parameters registered for the request's host and logs the final request.
 */
public final class FormParamsInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request     request = chain.request();
        HttpUrl   url     = request.url();
        // The host string is the lookup key, so parameters apply to every path and scheme on that
        // host.
        String    params  = url.host();
        HttpUrl.Builder b       = url.newBuilder();
        boolean   hasParams = false;
        if (params != null) {
            Map<String, Object> newParamsMap = OkHttpHelper.hostParams.get(params);
            if (newParamsMap != null && !newParamsMap.isEmpty()) {
                for (Map.Entry<String, Object> entry : newParamsMap.entrySet()) {
                    String key   = entry.getKey();
                    // Each registered value must be non-null, because it is turned into text with
                    // toString. A map of {"v": 1} appends v=1 after any existing query, without
                    // replacing an earlier v.
                    String value = entry.getValue().toString();
                    b.addQueryParameter(key, value);
                }
                hasParams = true;
            }
        }

        Request.Builder builder = request.newBuilder();
        // The URL is replaced only when parameters were added. Otherwise the rebuilt request keeps
        // the original URL.
        if (hasParams) {
            builder.url(b.build());
        }
        Request finalRequest = builder.build();

        Logger.debug("OkHttpHelper", StringsKt.trimIndent(
                "\n" +
                        "     final request:\n" +
                        "     url:[" + finalRequest.url() + "]\n" +
                        "     header: " + finalRequest.headers() + "\n" +
                        "     body: " + finalRequest.body() + "\n" +
                        "     "));
        return chain.proceed(finalRequest);
    }
}
