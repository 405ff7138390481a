/*
 * Serves two roles. As a registry action, it tells each load listener that loading of filePath has
 * started. As a dialog button handler, the positive button opens filePath with the dialog's
 * context if that context is an Activity, and with null otherwise; the negative button dismisses
 * the dialog. Both button handlers cast the dialog to DownloadFinishedDialog, so any other
 * BaseDialog throws ClassCastException.
 */
package app.cache;

import android.app.Activity;

import app.util.ListenerRegistry;
import app.res.ResourceUtils;
import dialog.BaseDialog;
import dialog.ButtonListener;
import selfupdate.DownloadFinishedDialog;
import kotlin.jvm.internal.Intrinsics;

public final class DialogErrorEvent implements ListenerRegistry.Action, ButtonListener {

    public final String filePath;

    public DialogErrorEvent(final String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onPositive(BaseDialog dialog) {
        Activity currentActivity = ((DownloadFinishedDialog) dialog).context instanceof Activity
                ? (Activity) ((DownloadFinishedDialog) dialog).context :
                null;
        ResourceUtils.openFile(currentActivity, this.filePath);
    }

    @Override
    public void onNegative(BaseDialog dialog) {
        ((DownloadFinishedDialog) dialog).dismiss();
    }

    @Override
    public void invoke(ListenerRegistry.Listener callback) {
        CodeLoadListener listener = (CodeLoadListener) callback;
        Intrinsics.checkNotNullParameter(listener, "callback");
        listener.onLoadStarted(this.filePath);
    }
}
