/*
 * Stands between the installer and whichever listener last requested an install for a language.
 * installEnv receives this holder once, and startEnvDownload swaps its callback on each request,
 * while the installing flag lets startEnvDownload skip starting a second install.
 */
package app.compile;

import app.interpreter.CompileOutput;
import app.interpreter.CompileTaskListener;
import app.interpreter.CompilerLanguage;

public final class EnvInstallCallbackHolder implements CompileTaskListener {
    /**
     * Each method copies this volatile field into a local once, so the null check and the call use
     * the same listener even if it is replaced meanwhile.
     */
    public volatile CompileTaskListener callback;
    public volatile boolean installing;

    @Override
    public void onStart(CompilerLanguage language) {
        // Set on start and cleared only by onSucceed and onFailed; onEnd and onProgress leave it
        // unchanged.
        installing = true;
        CompileTaskListener callback = this.callback;
        if (callback != null) {
            callback.onStart(language);
        }
    }

    @Override
    public void onSucceed(CompilerLanguage language, CompileOutput envInstallResult) {
        installing = false;
        CompileTaskListener callback = this.callback;
        if (callback != null) {
            callback.onSucceed(language, envInstallResult);
        }
    }

    @Override
    public void onFailed(CompilerLanguage language, CompileOutput envInstallResult, Throwable e) {
        installing = false;
        CompileTaskListener callback = this.callback;
        if (callback != null) {
            callback.onFailed(language, envInstallResult, e);
        }
    }

    @Override
    public void onEnd(CompilerLanguage language) {
        CompileTaskListener callback = this.callback;
        if (callback != null) {
            callback.onEnd(language);
        }
    }

    @Override
    public void onProgress(CompilerLanguage language, long soFarBytes, long totalBytes) {
        CompileTaskListener callback = this.callback;
        if (callback != null) {
            callback.onProgress(language, soFarBytes, totalBytes);
        }
    }
}
