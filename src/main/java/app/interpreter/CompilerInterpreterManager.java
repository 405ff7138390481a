package app.interpreter;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.compile.EnvInstallCallbackHolder;
import app.compiler.CompilerBuilder;
import app.compiler.CompilerLoader;
import app.project.CompositeListener;
import app.util.FileUtils;
import app.util.ListenerRegistry;
import config.AppConfig;
import editor.EditorAction;
import log.Logger;
import python.interpreter.PythonInterpreter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one environment per language in envs and fans install events out to the registered
 * listeners; Holder.instance is the shared object.
 */
public final class CompilerInterpreterManager {
    public Application application;
    public final LinkedHashMap envs = new LinkedHashMap<>();
    public EnvProvider infoProvider;
    public CompilerLoader compilerLoader;
    public CompilerBuilder compilerBuilder;
    public PythonInterpreter fileCache;
    public AppConfig compilerStore;
    public File compilerDir;
    public File cacheDir;
    public final ArrayList pendingLanguages = new ArrayList<>();
    public volatile boolean initialized;
    public final ListenerRegistry<CompileListener<CompilerTask<?>>> compileListeners = new ListenerRegistry<>(false);
    public final ListenerRegistry<CompileTaskListener> installListeners = new ListenerRegistry<>(false);
    public final ListenerRegistry<EnvStatusListener> statusListeners = new ListenerRegistry<>(false);

    /**
     * A language with no environment, or one not installed, never needs an update. Without a local
     * file the stored needUpdate flag decides; otherwise the provider's version is compared with
     * the stored one.
     */
    public final boolean needsUpdate(CompilerLanguage language) {
        BasicCompilerInterpreter env = (BasicCompilerInterpreter) this.envs.get(language);
        if (env == null) {
            return false;
        }
        boolean needsUpdate = false;
        if (env.isInstalled()) {
            // The provider is read from the shared instance, not from this object.
            CompilerInterpreterManager manager = Holder.instance;
            CompilerLanguage language2 = env.getLanguage();
            EnvInfo info = manager.infoProvider.getInfo(language2);
            if (!FileUtils.exists(info != null ? info.file : null)) {
                Boolean[] boolArr = env.needUpdate;
                if (boolArr == null) {
                    // An unset needUpdate flag ends in an exception here rather than a false
                    // result.
                    Intrinsics.throwUninitializedPropertyAccessException("needUpdate");
                    throw null;
                }
                needsUpdate = boolArr[0];
            } else {
                MMKV kvStore = env.kvStore;
                // A missing store or stored value gives -1, so any provider version of 0 or more
                // counts as newer.
                int localVersion = kvStore != null ? kvStore.getInt("installed_compiler_file_version", -1) : -1;
                CompilerLanguage language3 = env.getLanguage();
                EnvInfo info2 = manager.infoProvider.getInfo(language3);
                // Provider version 5 with stored 4 needs an update; stored 5 does not. A null info
                // gives -1, which is never newer.
                needsUpdate = (info2 != null ? info2.version : -1) > localVersion;
            }
        }
        return needsUpdate;
    }

    /**
     * Returns at once; the install runs on a new thread and its events pass through a relay.
     */
    public final void installEnv(CompilerLanguage language, boolean reinstall, EnvInstallCallbackHolder envInstallCallback) {
        long startTime = System.currentTimeMillis();
        Logger.log("CompilerInterpreterManager", "installSingleCompileEnv() called with: language = [" + language + "], envInstallCallback = [" + envInstallCallback + "]");
        InstallCallbackRelay relay = new InstallCallbackRelay(envInstallCallback);
        BasicCompilerInterpreter env = (BasicCompilerInterpreter) this.envs.get(language);
        new EnvInstallTask(this, env, reinstall, relay, startTime, language).start();
    }

    public final boolean isReady(CompilerLanguage language) {
        BasicCompilerInterpreter compilerInterpreter = (BasicCompilerInterpreter) this.envs.get(language);
        return compilerInterpreter != null && compilerInterpreter.isInstalled();
    }

    /**
     * Start, success and failure reach installListeners first and then the optional delegate;
     * progress and cancel reach only the delegate.
     */
    public final class InstallCallbackRelay implements CompileTaskListener {
        public final CompileTaskListener delegate;

        @Override
        public final void onCancel(CompilerLanguage language) {
            CompileTaskListener compileTaskListener = this.delegate;
            if (compileTaskListener != null) {
                compileTaskListener.onCancel(language);
            }
        }

        @Override
        public final void onFailed(CompilerLanguage language, CompileOutput result, Throwable throwable) {
            CompilerInterpreterManager.this.installListeners.forEach(new InstallResultEvent(language, result, throwable));
            CompileTaskListener compileTaskListener = this.delegate;
            if (compileTaskListener != null) {
                compileTaskListener.onFailed(language, result, throwable);
            }
        }

        @Override
        public final void onProgress(CompilerLanguage language, long progress, long total) {
            CompileTaskListener compileTaskListener = this.delegate;
            if (compileTaskListener != null) {
                compileTaskListener.onProgress(language, progress, total);
            }
        }

        @Override
        public final void onStart(CompilerLanguage language) {
            CompilerInterpreterManager.this.installListeners.forEach(new CompositeListener(2, language));
            CompileTaskListener compileTaskListener = this.delegate;
            if (compileTaskListener != null) {
                compileTaskListener.onStart(language);
            }
        }

        @Override
        public final void onSucceed(CompilerLanguage language, CompileOutput result) {
            CompilerInterpreterManager.this.installListeners.forEach(new EditorAction(language, result));
            CompileTaskListener compileTaskListener = this.delegate;
            if (compileTaskListener != null) {
                compileTaskListener.onSucceed(language, result);
            }
        }

        public InstallCallbackRelay(CompileTaskListener compileTaskListener) {
            this.delegate = compileTaskListener;
        }
    }

    public static final class Holder {
        /**
         * Built on first use of Holder, so the instance is created lazily and once.
         */
        public static final CompilerInterpreterManager instance = new CompilerInterpreterManager();
    }
}
