package app.share;

import app.log.Logger;
import app.model.SharePayload;
import android.app.Activity;

import com.prinovik.cppcoding.R;

import app.core.ActivityTracker;
import app.util.ToastUtils2;

import java.io.File;
import java.lang.ref.Reference;

/**
 * Runs on the main thread after the image has been written. With no tracked activity, or no image
 * file, it shows the load-failed message.
 */
public final class SaveCodeImageTask implements Runnable {

    private final File outputFile;
    private final CodeShareBiz owner;

    public SaveCodeImageTask(final CodeShareBiz owner, final File outputFile, final boolean loopSnsCircle) {
        this.outputFile = outputFile;
        this.owner = owner;
    }

    @Override
    public final void run() {
        File file = outputFile;
        CodeShareBiz biz = owner;
        final ActivityTracker activityTracker = ActivityTracker.instance;
        Reference activityRef;
        final Activity activity;
        if (activityTracker != null && (activityRef = activityTracker.activityRef) != null) {
            activity = (Activity) activityRef.get();
        } else {
            activity = null;
        }
        if (activity != null && file != null) {
            // The image goes to the share service (channel 1: QQ and QZone).
            Logger.dispatchShare(new SharePayload(file.getAbsolutePath(), 1), biz.shareResultListener);
        } else {
            ToastUtils2.showToastResId(R.string.normal_load_failed_tips);
        }
        // This runs on every path, so the loading dialog always closes.
        biz.dismissDialog();
    }
}
