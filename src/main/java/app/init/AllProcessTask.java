/*
 * Startup work for every process, run at the stage after the root test. On the first launch it
 * stores default editor settings once. On every run it starts the remote settings download,
 * applies the stored night mode to the app and the terminal theme, and registers the activity
 * tracker. When a resource provider exists, it also wires the C, C++, Java and Python compilers
 * into the shared compiler manager. The first-launch flag is written to a global before the theme
 * step reads it, so the order inside run matters.
 */
package app.init;

import android.app.Application;

import androidx.annotation.NonNull;

import app.compiler.CCompilerInstaller;
import app.compiler.CompilerConfig;
import app.compiler.CppCompilerInstaller;
import app.compiler.java.JavaCompiler;
import python.interpreter.PythonInterpreter;
import app.config.AppGlobals;
import app.config.BuildFlags;
import app.config.Dimens;
import app.config.GlobalRefs;
import app.config.ResourceProvider;
import app.config.ServerUrlProvider;
import app.config.WholeConfig;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.launch.LaunchTask;
import app.launch.ProcessType;
import app.launch.StartupStage;
import app.core.ActivityTracker;
import app.net.callback.DownloadManager;
import kotlin.collections.CollectionsKt;
import app.settings.AppSettings;
import app.settings.DownloadCallback;
import app.settings.StartupSettings;
import app.terminal.TerminalTheme;
import app.theme.NightModeHelper;
import app.util.FileUtils;
import keyvalue.BasicKeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import kotlin.jvm.internal.Intrinsics;

/**
 * Task that executes for all processes.
 *
 * Key operations:
 * - Store first-launch defaults (symbol panel, default symbols for code input, auto save)
 * - Download remote settings
 * - Apply the night mode and terminal theme settings
 * - Initialize compiler environments for the different programming languages
 * - Register activity lifecycle callbacks
 */
public final class AllProcessTask extends LaunchTask {

    @NonNull
    @Override public String getName() {
        return "AllProcessTask";
    }

    @NonNull
    @Override public ProcessType getProcessType() {
        return ProcessType.ALL;
    }

    @NonNull
    @Override public StartupStage getStartupStage() {
        return StartupStage.ON_CREATE_AFTER_ROOT_TEST;
    }

    /**
     * Initializes app components and settings that are required across all processes.
     * Handles theme configuration, remote settings, and compiler environments.
     *
     * @param app the Application context
     */
    @Override public void run(@NonNull Application app) {
        // The value read is kept in StartupSettings.firstLaunch for the later theme step. The key
        // is flipped to false at once, so this block runs only on the first start of the app.
        if ((StartupSettings.firstLaunch = StartupSettings.settingsIns.getBooleanValue("first_launch", true)) != false) {
            StartupSettings.settingsIns.setBooleanValue("first_launch", false);

            BasicKeyValue keyValue = AppSettings.INSTANCE;
            keyValue.setBooleanValue("need_show_symbol_panel",true);

            // Joins the symbols with single spaces into one string that begins "# = < >" and ends
            // with "->". Every language gets this same string.
            String defaultSymbols = String.join(" ", CollectionsKt.listOf(new String[]{"#", "=", "<", ">", "(", ")", "[", "]", "{", "}", "+", "-", "*",
                            "/", "%", ";", "&", "|", "^", "!", "'", "\"", "\\", ".", ",", ":", "?", "->"}));
            ArrayList<CompilerLanguage> list = CompilerLanguage.getAllLanguages();
            Intrinsics.checkNotNullExpressionValue(list, "getAllCodeLanguageList()");
            for (CompilerLanguage it : list) {
                AppSettings.INSTANCE.setSymbols(it,defaultSymbols);
            }

            keyValue.setBooleanValue("need_code_auto_save",true);
        }


        // Requests the URL given by the server URL provider with an empty map, and hands the
        // result to DownloadCallback.
        DownloadManager.download(GlobalRefs.serverUrlProvider.getSettingsUrl(), Collections.emptyMap(),
                new DownloadCallback());

        //Theme Configuration
        if(StartupSettings.firstLaunch){
            // On the first launch the value 1 is stored, and night mode is applied only when that
            // write reports success. Later launches read the stored value back, with -1 when it is
            // missing.
            if(WholeConfig.kv.encode("night_mode_value", 1)){
                NightModeHelper.setNightMode(1);
            }
        }else{
            NightModeHelper.setNightMode(WholeConfig.kv.decodeInt("night_mode_value", -1));
        }

        int textSize = TerminalTheme.fontSize;
        // Terminal dark mode follows the stored night mode: only the value 2 turns it on. The
        // colour scheme is always reset to index 0.
        TerminalTheme.darkMode = (WholeConfig.kv.decodeInt("night_mode_value", -1) == 2);
        TerminalTheme.colorSchemeIndex = 0;

        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        ServerUrlProvider serverUrlProvider = AppGlobals.serverUrlProvider;
        ResourceProvider resourceProvider = AppGlobals.resourceProvider;

        // Without a resource provider no compiler is registered and manager.initialized is left
        // unchanged.
        if (resourceProvider != null) {
            // The manager's application, provider and directories are set before any compiler's
            // init runs. Both directories live under the app's files dir, with
            // compiler_origin_data inside compilers_root.
            manager.application = app;
            manager.resourceProvider = resourceProvider;
            manager.compilersRootDir = new File(app.getFilesDir(), "compilers_root");
            manager.originDataDir = new File(manager.compilersRootDir, "compiler_origin_data");
            FileUtils.mkdirs(manager.compilersRootDir);
            FileUtils.mkdirs(manager.originDataDir);

            manager.cCompiler = CCompilerInstaller.INSTANCE;
            manager.compilers.put(CompilerLanguage.C, manager.cCompiler);
            boolean debug = BuildFlags.DEBUG;
            // Only debug builds get a compiler config; release builds set null.
            manager.cCompiler.setConfig(debug ? (CompilerConfig) Dimens.SOURCE_PROVIDER : null);
            manager.cCompiler.init(app);

            manager.cppCompiler = CppCompilerInstaller.INSTANCE;
            manager.compilers.put(CompilerLanguage.CPP, manager.cppCompiler);
            manager.cppCompiler.setConfig(debug ? (CompilerConfig) Dimens.SOURCE_PROVIDER : null);
            manager.cppCompiler.init(app);

            int javaCompilerVersion = JavaCompiler.version;
            manager.javaCompiler = JavaCompiler.Holder.INSTANCE;
            manager.compilers.put(CompilerLanguage.JAVA, manager.javaCompiler);
            manager.javaCompiler.init(app);

            manager.pythonCompiler = PythonInterpreter.instance;
            manager.compilers.put(CompilerLanguage.PYTHON, manager.pythonCompiler);
            manager.pythonCompiler.init(app);

            // Set only after all four compilers have been registered and initialised.
            manager.initialized = true;
        }

        // Runs in every process, whether or not the compilers were set up.
        app.registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
    }
}
