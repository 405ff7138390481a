/*
 * Receives download results for the self-update dialog and posts each one through MainHandler.
 * Progress goes through ProgressUpdateRunnable; success and failure go through tasks that carry
 * the dialog together with the package path or the failure type. As a ReloadListener it restarts
 * the download through SelfUpdateDialog.startDownload.
 */
package selfupdate;

import app.garvira.BitmapResultTask;
import launch.CallbackTask;
import app.loading.LoadFailedType;
import app.loading.ReloadListener;
import logging.Logger;
import util.MainHandler;

public final class UpdateDownloadListener implements ReloadListener, LocalPackageFinder.DownloadListener {
    public final SelfUpdateDialog dialog;

    public UpdateDownloadListener(SelfUpdateDialog selfUpdateDialog) {
        dialog = selfUpdateDialog;
    }

    @Override
    public void onSucceed2(String downloadedPackageFilePath) {
        Logger.info("SelfUpdateDialog", "onSucceed() called with: packagePath = " + downloadedPackageFilePath);
        // Even with a zero delay the task waits in the handler's queue instead of running inline
        // on the download callback.
        MainHandler.postDelayed(new CallbackTask(4, dialog, downloadedPackageFilePath), 0);
    }

    @Override
    public void onReload() {
        SelfUpdateDialog.startDownload(dialog);
    }

    @Override
    public void onFailed2(LoadFailedType loadFailedType) {
        Logger.info("SelfUpdateDialog", "onFailed() called");
        MainHandler.postDelayed(new BitmapResultTask(4, dialog, loadFailedType), 0);
    }

    @Override
    public void onProgress2(long currentLength, long totalLength, float percent) {
        Logger.info("SelfUpdateDialog", "onProgress() called with: currentLength = " + currentLength + ", totalLength = " + totalLength + ", percent = " + percent);
        MainHandler.postDelayed(new ProgressUpdateRunnable(dialog, percent), 0);
    }

}
