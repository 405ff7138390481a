package shareservice;

import java.util.ArrayList;
import java.util.List;

import app.config.Dimens;
import app.model.SharePayload;
import app.sharing.ShareResult;

/**
 * Stand-in for the QQ/QZone and WeChat share SDKs (not rebuilt): keeps what the app hands it, in
 * order, and answers the app's result listener: -2 for a text over the 10 KB a chat message
 * carries, else 0.
 */
public final class ShareService {
    public static final int MAX_TEXT_BYTES = 10 * 1024;
    public static final List<SharePayload> received = new ArrayList<>();

    private ShareService() {
    }

    public static void share(SharePayload payload, Dimens listener) {
        synchronized (received) {
            received.add(payload);
        }
        int size = payload.content == null ? 0 : payload.content.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
        ShareResult result = size > MAX_TEXT_BYTES ? new ShareResult(-2, "") : new ShareResult(0, "");
        if (listener != null) {
            listener.onShareResult(result);
        }
    }
}
