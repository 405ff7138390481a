package app.net.callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Query parameters added to every request by host (see FormParamsInterceptor).
 */
public final class OkHttpHelper {

    public static final Map<String, Map<String, Object>> hostParams = new ConcurrentHashMap<>();

    private OkHttpHelper() {
    }
}
