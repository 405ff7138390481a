/*
 * Listener that startEnvDownload puts into a language's holder for one request. It shows install
 * progress on the loading view, forwards every event to the delegate, and tells the download
 * service's notification helper that the install finished after either outcome. isUpdate is the
 * caller's hasEnv, so a failed install becomes a success whenever an environment already existed.
 */
package app.compile;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.service.CompilerDownloadingForegroundService;

import app.interpreter.CompileOutput;
import app.interpreter.CompileTaskListener;
import app.interpreter.CompilerInterpreterListenerAdapter;
import app.interpreter.CompilerLanguage;
import app.loading.LoadingView;
import app.log.Logger;
import app.res.ResourceUtils;

public final class EnvInstallListener extends CompilerInterpreterListenerAdapter {
    public final CompileTaskListener delegate;
    public final LoadingView loadingView;
    public final boolean isUpdate;

    public EnvInstallListener(
            CompileTaskListener compileTaskListener,
            LoadingView loadingView,
            boolean isUpdate
    ) {
        super();
        this.delegate = compileTaskListener;
        this.loadingView = loadingView;
        this.isUpdate = isUpdate;
    }

    @Override
    public void onStart(CompilerLanguage language) {
        if (delegate != null) {
            delegate.onStart(language);
        }
    }

    @Override
    public void onSucceed(CompilerLanguage language, CompileOutput envInstallResult) {
        if (delegate != null) {
            delegate.onSucceed(language, envInstallResult);
        }

        CompilerDownloadingForegroundService.NotificationHelper.notifyInstallFinished(language);
    }

    @Override
    public void onFailed(CompilerLanguage language, CompileOutput envInstallResult, Throwable e) {
        // With an environment already present, the failure reaches the delegate as a success with
        // HAS_INSTALLED, so the task compiles with the old environment.
        if (isUpdate) {
            onSucceed(language, CompileOutput.HAS_INSTALLED);
        } else {
            Logger.error("CodeCompileHelper", "resCode, exception: " + envInstallResult + ", " + e);
            if (delegate != null) {
                delegate.onFailed(language, envInstallResult, e);
            }
        }

        CompilerDownloadingForegroundService.NotificationHelper.notifyInstallFinished(language);
    }

    @Override
    public void onEnd(CompilerLanguage language) {
        if (loadingView != null) {
            // On onEnd the tip text switches to the install wording, interpreter wording for
            // PYTHON and compiler wording otherwise.
            loadingView.setTipsText(String.format(ResourceUtils.getString(
                    language == CompilerLanguage.PYTHON ? R.string.install_interpret_env_tips : R.string.install_compile_env_tips), language.name));
        }

        if (delegate != null) {
            delegate.onEnd(language);
        }
    }

    @Override
    public void onProgress(CompilerLanguage language, long soFarBytes, long totalBytes) {
        // Whole-number percent from integer division; for example 512 of 2048 bytes gives 25, and
        // a total of 0 or less gives 0 instead of dividing by zero.
        long percent = totalBytes > 0 ? soFarBytes * 100 / totalBytes : 0;
        if (loadingView != null) {
            loadingView.showLoadingProgress((int) percent);
        }
        if (delegate != null) {
            delegate.onProgress(language, soFarBytes, totalBytes);
        }
    }
}
