/*
 * Handles the two buttons of the download prompt shown by confirmMobileDownload: confirm starts
 * the download, and cancel continues with the installed environment when one exists.
 */
package app.compile;

import app.dialog.ConfirmDialog;
import app.interpreter.CompileOutput;
import app.interpreter.CompileTaskListener;
import app.interpreter.CompilerLanguage;
import app.loading.LoadingView;

public final class DownloadConfirmListener implements ConfirmDialog.OnButtonClickListener {
    public final boolean hasEnv;
    public final CompileTaskListener target;
    public final CompilerLanguage language;
    public final LoadingView loadingView;
    public final boolean needsUpdate;

    public DownloadConfirmListener(
            LoadingView loadingView,
            CompileTaskListener compileTaskListener,
            CompilerLanguage language,
            boolean hasEnv,
            boolean needsUpdate
    ) {
        this.hasEnv = hasEnv;
        this.target = compileTaskListener;
        this.language = language;
        this.loadingView = loadingView;
        this.needsUpdate = needsUpdate;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
        // Cancelling with no environment only closes the dialog; the target gets no callback, so
        // the pending task is not compiled.
        if (hasEnv) {
            //已经安装了该环境 设置标志位 不再提示
            CodeCompileHelper.userConfirmed = true;
            if (target != null) {
                // HAS_INSTALLED makes the target compile with the existing environment.
                target.onSucceed(language, CompileOutput.HAS_INSTALLED);
            }
        }
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        // The same hasEnv and needsUpdate flags choose the wording and the install mode there.
        CodeCompileHelper.startEnvDownload(loadingView, target, language, hasEnv, needsUpdate);
    }
}
