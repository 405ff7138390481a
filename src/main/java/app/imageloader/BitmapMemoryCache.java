/*
 * Holds an LRU cache, limited to 12 entries, of weak bitmap references keyed by url, shared
 * through ImageLoader.memoryCache.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.WeakReference;

public final class BitmapMemoryCache {

    public LruCache<String, WeakReference<Bitmap>> cache;

    public BitmapMemoryCache() {
        cache = new LruCache<>(12);
    }
}
