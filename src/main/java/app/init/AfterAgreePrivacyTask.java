/*
 * Runs in the main process only, once the privacy policy has been accepted. It installs each
 * language environment whose file is already on disk but which the shared compiler manager does
 * not report as ready.
 */
package app.init;

import android.app.Application;

import androidx.annotation.NonNull;

import app.compile.CodeCompileHelper;
import app.compile.EnvInstallCallbackHolder;
import app.config.GlobalRefs;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.interpreter.EnvInfo;
import app.launch.LaunchTask;
import app.launch.ProcessType;
import app.launch.StartupStage;
import app.util.FileUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Task that executes after the user agrees to the privacy policy.
 *
 * For every language whose environment file exists but which is not ready yet,
 * the language environment is installed.
 */
public final class AfterAgreePrivacyTask extends LaunchTask {

    @NonNull
    @Override public String getName() {
        return "AfterAgreePrivacyTask";
    }

    @NonNull
    @Override public ProcessType getProcessType() {
        return ProcessType.MAIN;
    }

    @NonNull
    @Override
    public StartupStage getStartupStage() {
        return StartupStage.AFTER_AGREE_PRIVACY;
    }

    @Override public void run(@NonNull Application app) {
        HashMap<CompilerLanguage, EnvInstallCallbackHolder> callbackMap = CodeCompileHelper.envCallbacks;
        for (CompilerLanguage language : CompilerLanguage.getAllLanguages()) {
            EnvInfo envInfo = GlobalRefs.resourceProvider.getEnvInfo(language);
            // A missing EnvInfo leaves envFile null, so that language is skipped by the check
            // below.
            File envFile = envInfo == null ? null : envInfo.file;

            CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
            // All three conditions must hold: a language that is already ready, or one whose file
            // is absent, gets no install call. The update flag passed on comes from the manager
            // itself.
            if (!manager.isReady(language) && envFile != null && FileUtils.isFile(envFile)) {
                manager.installEnv(
                        language,
                        manager.needsUpdate(language),
                        null);
            }
        }
    }
}
