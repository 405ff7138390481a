package app.scheduler.support;

import com.android.volley.toolbox.HurlStack;

/**
 * Performs the request queue's HTTP requests (HttpURLConnection).
 */
public final class HttpExecutor extends HurlStack {
}
