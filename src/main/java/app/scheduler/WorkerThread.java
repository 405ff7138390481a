package app.scheduler;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.ResponseDelivery;

import java.util.concurrent.BlockingQueue;

/**
 * Performs the network queue's requests one after another. Setting quit and interrupting the
 * thread ends it.
 */
public final class WorkerThread extends NetworkDispatcher {

    public volatile boolean quit;

    public WorkerThread(BlockingQueue<Request<?>> queue, Network network, Cache cache, ResponseDelivery delivery) {
        super(queue, network, cache, delivery);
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
