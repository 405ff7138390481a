/*
 * A process-wide singleton (Holder.instance) that keeps one environment per CompilerLanguage in
 * envs, also exposed as compilers and interpreters. It reports whether a language's environment is
 * installed or needs an update, and it starts installs on a background EnvInstallTask. Version and
 * file data come through infoProvider, by default the inner EnvConfig, which reads
 * resourceProvider and AppGlobals.serverUrlProvider. Install callbacks pass through
 * InstallCallbackRelay, which sends start, success and failure to installListeners before the
 * caller's own callback.
 */
package app.interpreter;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.compile.EnvInstallCallbackHolder;
import app.compiler.ClangCompilerInstaller;
import app.compiler.java.JavaCompiler;
import app.config.AppGlobals;
import app.config.ResourceProvider;
import app.config.ServerUrlProvider;
import app.compiler.CompilerBuilder;
import app.compiler.CompilerLoader;
import app.util.FileUtils;
import app.util.ListenerRegistry;
import config.AppConfig;
import app.log.Logger;
import python.interpreter.PythonInterpreter;
import kotlin.jvm.internal.Intrinsics;

public final class CompilerInterpreterManager {
    public Application application;
    public final LinkedHashMap envs = new LinkedHashMap<>();
    /**
     * The same map as envs, under the names its callers use.
     */
    public final LinkedHashMap compilers = envs;
    public final LinkedHashMap interpreters = envs;
    public ClangCompilerInstaller cCompiler;
    public ClangCompilerInstaller cppCompiler;
    public JavaCompiler javaCompiler;
    public PythonInterpreter pythonCompiler;
    /**
     * Gives each language's local environment file; the rest of the configuration is read
     * through config.
     */
    public volatile ResourceProvider resourceProvider;
    public final EnvConfig config = new EnvConfig();
    public final EnvConfig envConfig = config;
    /**
     * Not final, so it can be swapped for another EnvProvider. needsUpdate reads it through
     * Holder.instance, not through this.
     */
    public EnvProvider infoProvider = config;
    public File compilersRootDir;
    public File originDataDir;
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

    public final boolean needsUpdate(CompilerLanguage language) {
        // An unregistered language, or one whose environment is not installed, never needs an
        // update.
        BasicCompilerInterpreter env = (BasicCompilerInterpreter) this.envs.get(language);
        if (env == null) {
            return false;
        }
        boolean needsUpdate = false;
        if (env.isInstalled()) {
            // Uses the singleton's provider. When the method is called on the singleton, that is
            // this instance.
            CompilerInterpreterManager manager = Holder.instance;
            CompilerLanguage language2 = env.getLanguage();
            EnvInfo info = manager.infoProvider.getInfo(language2);
            // When exists reports no local file, including the case where info is null and a null
            // file is checked, the answer comes from the environment's needUpdate flag. Reading
            // that flag throws if the array was never assigned.
            if (!FileUtils.exists(info != null ? info.file : null)) {
                Boolean[] boolArr = env.needUpdate;
                if (boolArr == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("needUpdate");
                    throw null;
                }
                needsUpdate = boolArr[0];
            } else {
                MMKV kvStore = env.kvStore;
                // Both versions default to -1. Provider version 3 against stored 2 needs an
                // update, and 3 against 3 does not. When both are missing, -1 > -1 is false.
                int localVersion = kvStore != null ? kvStore.getInt("installed_compiler_file_version", -1) : -1;
                CompilerLanguage language3 = env.getLanguage();
                EnvInfo info2 = manager.infoProvider.getInfo(language3);
                needsUpdate = (info2 != null ? info2.version : -1) > localVersion;
            }
        }
        return needsUpdate;
    }

    public final void installEnv(CompilerLanguage language, boolean reinstall, EnvInstallCallbackHolder envInstallCallback) {
        // Taken before the thread starts, so the logged cost also covers thread start-up.
        long startTime = System.currentTimeMillis();
        Logger.log("CompilerInterpreterManager", "installSingleCompileEnv() called with: language = [" + language + "], envInstallCallback = [" + envInstallCallback + "]");
        InstallCallbackRelay relay = new InstallCallbackRelay(envInstallCallback);
        BasicCompilerInterpreter env = (BasicCompilerInterpreter) this.envs.get(language);
        // The install runs on its own thread, and this method returns at once. Results arrive only
        // through the relay.
        new EnvInstallTask(this, env, reinstall, relay, startTime, language).start();
    }

    public static CompilerInterpreterManager getInstance() {
        return Holder.instance;
    }

    public final File getAllCompilerInterpretersRootDir() {
        return compilersRootDir;
    }

    public final File getCompilerDir() {
        return originDataDir;
    }

    /**
     * Same answer as isReady.
     */
    public final boolean hasInit(CompilerLanguage language) {
        return isReady(language);
    }

    /**
     * True only when the language has a registered environment that reports itself installed.
     */
    public final boolean isReady(CompilerLanguage language) {
        BasicCompilerInterpreter compilerInterpreter = (BasicCompilerInterpreter) this.envs.get(language);
        return compilerInterpreter != null && compilerInterpreter.isInstalled();
    }

    /**
     * Start, success and failure reach installListeners first and then the optional delegate;
     * progress and end reach only the delegate.
     */
    public final class InstallCallbackRelay implements CompileTaskListener {
        /**
         * May be null. The manager's installListeners still hear start, success and failure.
         */
        public final CompileTaskListener delegate;

        @Override
        public final void onEnd(CompilerLanguage language) {
            CompileTaskListener compileTaskListener = this.delegate;
            if (compileTaskListener != null) {
                compileTaskListener.onEnd(language);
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
            CompilerInterpreterManager.this.installListeners.forEach(listener -> listener.onStart(language));
            CompileTaskListener compileTaskListener = this.delegate;
            if (compileTaskListener != null) {
                compileTaskListener.onStart(language);
            }
        }

        @Override
        public final void onSucceed(CompilerLanguage language, CompileOutput result) {
            CompilerInterpreterManager.this.installListeners.forEach(listener -> listener.onSucceed(language, result));
            CompileTaskListener compileTaskListener = this.delegate;
            if (compileTaskListener != null) {
                compileTaskListener.onSucceed(language, result);
            }
        }

        public InstallCallbackRelay(CompileTaskListener compileTaskListener) {
            this.delegate = compileTaskListener;
        }
    }

    /**
     * The environments' configuration: the local file and version from the resource provider,
     * the info URL from the server settings. No environment is bundled as an asset, and an
     * update is never skipped.
     */
    public final class EnvConfig implements EnvProvider {
        public final EnvInfo getEnvInfo(CompilerLanguage language) {
            ResourceProvider provider = resourceProvider;
            // Reads the volatile field once into a local, so the null check and the call use the
            // same provider. Returns null until a provider is set.
            return provider == null ? null : provider.getLanguageResources(language);
        }

        public final boolean isAssetsAvailable() {
            return false;
        }

        public final int getLatestVersion() {
            return 1;
        }

        public final String getInfoUrl(CompilerLanguage language) {
            ServerUrlProvider urls = AppGlobals.serverUrlProvider;
            // Gives an empty URL when no server URL provider has been set.
            return urls == null ? "" : urls.getCompilerFileInfoUrl(language);
        }

        @Override
        public final boolean isUpdateOptional() {
            return false;
        }

        @Override
        public final String getVersionName(CompilerLanguage language) {
            // The version name is always "1", taken from getLatestVersion.
            return String.valueOf(getLatestVersion());
        }

        @Override
        public final int getVersion() {
            return getLatestVersion();
        }

        @Override
        public final EnvInfo getInfo(CompilerLanguage language) {
            return getEnvInfo(language);
        }

        @Override
        public final boolean isEnabled() {
            // Tied to isAssetsAvailable, so this provider always reports itself disabled.
            return isAssetsAvailable();
        }
    }

    public static final class Holder {
        /**
         * Created when Holder is first initialised. The JVM initialises a class once, so every
         * caller gets this one object, and INSTANCE refers to it too.
         */
        public static final CompilerInterpreterManager instance = new CompilerInterpreterManager();
        public static final CompilerInterpreterManager INSTANCE = instance;
    }
}
