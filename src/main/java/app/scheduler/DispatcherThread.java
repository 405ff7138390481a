package app.scheduler;

import com.android.volley.Cache;
import com.android.volley.CacheDispatcher;
import com.android.volley.Request;
import com.android.volley.ResponseDelivery;

import java.util.concurrent.BlockingQueue;

/**
 * Answers queued requests from the cache and hands the rest to the network queue. Setting quit
 * and interrupting the thread ends it.
 */
public final class DispatcherThread extends CacheDispatcher {

    public volatile boolean quit;

    public DispatcherThread(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
                            Cache cache, ResponseDelivery delivery) {
        super(cacheQueue, networkQueue, cache, delivery);
    }

    @Override
    public void interrupt() {
        if (quit) {
            // quit() interrupts again: clear the flag first so that call reaches the thread.
            quit = false;
            quit();
        } else {
            super.interrupt();
        }
    }
}
