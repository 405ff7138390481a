package app.sharing;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sharing.ShareManager;

/** Ids for share requests and the map the share dialog reads them from (ShareManager's). */
public final class ShareRequests {
    public static final AtomicInteger requestIdGenerator = new AtomicInteger(1);
    public static final Map<Integer, Object> pendingRequests = ShareManager.pendingListeners;

    private ShareRequests() {
    }
}
