/*
 * Shows a download fraction on the dialog's progress view as a whole percentage, for example 0.426
 * * 100 = 42.6, cut to 42; it does nothing while there is no progress view.
 */
package selfupdate;

public final class ProgressUpdateRunnable implements Runnable {
    public final SelfUpdateDialog dialog;
    public final float progress;

    public ProgressUpdateRunnable(SelfUpdateDialog selfUpdateDialog, float progress) {
        dialog = selfUpdateDialog;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (dialog.progressView != null) {
            dialog.progressView.setProgress((int) (progress * 100));
        }
    }
}
