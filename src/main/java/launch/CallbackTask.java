package launch;

import android.app.Activity;

import com.prinovik.vide.selfupdate.VersionUpdateInfo;

import app.cache.DialogErrorEvent;
import selfupdate.DownloadFinishedDialog;
import selfupdate.LocalPackageFinder;
import selfupdate.SelfUpdateDialog;

/**
 * Self-update steps on the main thread. Kind 4: the package is downloaded (target the update
 * dialog, value the package path): the update dialog gives way to the finished dialog, whose
 * button installs it. Kind 5: the version info arrived (target the info, null when there was none;
 * value the callback).
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public CallbackTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 4) {
            SelfUpdateDialog updateDialog = (SelfUpdateDialog) target;
            updateDialog.dismiss();
            DownloadFinishedDialog finishedDialog = new DownloadFinishedDialog((Activity) updateDialog.context, updateDialog.forceUpdate);
            finishedDialog.listener = new DialogErrorEvent((String) value);
            finishedDialog.show();
        } else {
            LocalPackageFinder.UpdateInfoCallback callback = (LocalPackageFinder.UpdateInfoCallback) value;
            if (target == null) {
                callback.onLoadFailed();
            } else {
                callback.onInfoLoaded((VersionUpdateInfo) target);
            }
        }
    }
}
