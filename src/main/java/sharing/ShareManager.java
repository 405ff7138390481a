package sharing;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The share requests waiting for their dialog's channel choice, by request id: the share dialog's
 * click hands the chosen channel to the listener stored here (app.sharing.ShareRequests puts it).
 */
public final class ShareManager {
    public static final ConcurrentHashMap<Integer, Object> pendingListeners = new ConcurrentHashMap<>();

    private ShareManager() {
    }
}
