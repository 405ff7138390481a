package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.ResponseDelivery;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The request queue: a cache queue served by one dispatcher thread and a network queue served by
 * the worker threads, results delivered on the main thread. Start-up creates and starts the
 * threads.
 */
public final class TaskScheduler {

    public final BlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<>();
    public final BlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<>();
    public final Cache cache;
    public final Network network;
    public final ResponseDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    public DispatcherThread dispatcher;
    public final WorkerThread[] workers = new WorkerThread[4];

    public TaskScheduler(Cache cache, Network network) {
        this.cache = cache;
        this.network = network;
    }
}
