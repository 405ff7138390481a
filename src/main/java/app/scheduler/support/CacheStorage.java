package app.scheduler.support;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * The request queue's response cache, kept in a folder on disk.
 */
public final class CacheStorage extends DiskBasedCache {

    public CacheStorage(File cacheDir) {
        super(new File(cacheDir, "request_cache"));
    }
}
