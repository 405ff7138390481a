package app.net;

import java.util.concurrent.TimeUnit;

import app.util.ListenerRegistry;
import network.NetworkCallbackListener;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client, and the listeners told of every request's result (such as the
 * statistics reporter), both set up at start-up.
 */
public final class HttpManager {

    public static OkHttpClient client;
    public static ListenerRegistry<NetworkCallbackListener> dispatcher;

    private HttpManager() {
    }

    public static void init() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        dispatcher = new ListenerRegistry<>(true);
    }
}
