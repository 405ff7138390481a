/*
 * Keeps an in-memory url-to-file-path map mirrored in private SharedPreferences, so cached file
 * paths survive restarts. The constructor reloads every saved pair into the LRU map, and whenever
 * the map evicts or replaces an entry, the matching preference key is removed too. Writers such as
 * DownloadTask put to the map first and then to the preferences.
 */
package app.imageloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LruCache;

import java.util.Map;

import app.log.Logger;

public final class DiskCache {

    public static final int VERSION = 0;
    public UrlFileCache memoryCache;
    public SharedPreferences prefs;

    public DiskCache(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument illegal: context must not null, maxSize must be greater than zero!");
        }

        memoryCache = new UrlFileCache();

        prefs = context.getSharedPreferences("image_cache_map", Context.MODE_PRIVATE);
        Map<String, ?> finalMap = prefs.getAll();
        if (finalMap != null) {
            for (Map.Entry<String, ?> entry : finalMap.entrySet()) {
                // Every stored value is cast to String. With more than 100 saved pairs, these puts
                // evict older ones, and entryRemoved prunes them from the preferences because
                // prefs is assigned above.
                memoryCache.put(entry.getKey(), (String) entry.getValue());
            }
            Logger.debug("b", "restoreUrl2FileMapFromSP succeed: " + finalMap);
        }
    }

    /** url -> filepath 镜像 */
    public final class UrlFileCache extends LruCache<String, String> {
        public UrlFileCache() {
            super(100);
        }

        @Override
        public final void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            Logger.debug("b", "diskCache entryRemoved: key: " + key + ", value: " + oldValue);
            prefs.edit().remove(key).apply();
        }
    }
}
