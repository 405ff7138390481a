/*
 * Gets a compile or interpret task through an environment check before it runs.
 * compileWithEnvCheck either dispatches the task at once or hands it to confirmMobileDownload,
 * which may prompt and then leads to startEnvDownload. The install listener registered there calls
 * dispatchCompile back once the environment is ready. Install events flow through the per-language
 * EnvInstallCallbackHolder in envCallbacks, whose callback each new request replaces.
 * dispatchCompile wraps the task's own callback in a language-specific adapter that hides the
 * loading view when compilation ends, and the static userConfirmed flag lets one cancel of the
 * prompt skip later prompts for installed languages.
 */
package app.compile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.service.CompilerDownloadingForegroundService;
import com.eldatia.compile_task.CodeEnvOriginFileInfo;

import java.lang.ref.Reference;
import java.util.HashMap;

import app.core.ActivityTracker;
import app.core.AppContext;
import app.dialog.ConfirmDialog;
import app.interpreter.Base;
import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.BasicCompilerInterpreter;
import app.interpreter.CCompileJob;
import app.interpreter.CompileCallback;
import app.interpreter.CompileOutput;
import app.interpreter.CompileResultCode;
import app.interpreter.CompileTaskListener;
import app.interpreter.CompileTaskValidator;
import app.interpreter.CompilerInterpreterListenerAdapter;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.interpreter.TaskCallback;
import app.interpreter.CppCompileJob;
import app.interpreter.EnvListener;
import app.interpreter.InterpretTaskBean;
import app.interpreter.LibraryCompileTask;
import app.interpreter.PrintWriterCompileTask;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.loading.LoadingView;
import app.log.Logger;
import app.project.BaseProject;
import app.res.ResourceUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;

public final class CodeCompileHelper {
    /**
     * One holder per language, filled by the static block below, where C and CPP share a single
     * holder, so an install started for either shows as installing for both. startEnvDownload
     * reads from this map without a null check, so every language passed there needs an entry.
     */
    public static final HashMap<CompilerLanguage, EnvInstallCallbackHolder> envCallbacks = new HashMap<>();

    /**
     * Runs the task directly when its environment is initialised and either needs no update or the
     * update is optional; otherwise it goes through the download prompt. Example: initialised,
     * update needed, update not optional, so the install path is taken and the task compiles only
     * from the listener's onSucceed.
     */
    public static void compileWithEnvCheck(LoadingView loadingView, BasicCompileInterpretTask taskBean) {
        CompilerLanguage language = taskBean.language;
        CompilerInterpreterManager interpreterManager = CompilerInterpreterManager.Holder.INSTANCE;

        final boolean hasInit = interpreterManager.hasInit(language);
        final boolean needsUpdate = interpreterManager.needsUpdate(language);
        if (interpreterManager.hasInit(language)
                && (!interpreterManager.needsUpdate(language) || interpreterManager.envConfig.isUpdateOptional())) {
            dispatchCompile(loadingView, taskBean);
        } else {
            //需要安装
            CompilerInterpreterListenerAdapter onEnvListener = new CompilerInterpreterListenerAdapter() {
                @Override
                public void onSucceed(CompilerLanguage language, CompileOutput envInstallResult) {
                    dispatchCompile(loadingView, taskBean);
                }

                // An install failure still compiles when an environment was initialised before
                // this call, using the existing one with HAS_INSTALLED; only a first install that
                // fails hides the dialog-type loading and ends the task with ENV_INSTALL_FAILED
                // plus the install result's code.
                @Override
                public void onFailed(CompilerLanguage language, CompileOutput envInstallResult, Throwable e) {
                    if (hasInit) {
                        onSucceed(language, CompileOutput.HAS_INSTALLED);
                    } else {
                        Logger.error("CodeCompileHelper", "resCode, exception: " + envInstallResult + ", " + e);
                        //下载失败
                        if (loadingView != null) {
                            loadingView.hide(LoadingUiType.DIALOG_TYPE);
                        }
                        taskBean.compileInterpretFailed(
                                CompileResultCode.ENV_INSTALL_FAILED, envInstallResult.code);
                    }
                }
            };

            // hasInit serves as hasEnv here; it selects the update wording and, in the listeners,
            // turns a failed update into a success.
            confirmMobileDownload(loadingView, onEnvListener, language, hasInit, needsUpdate);
        }
    }

    /**
     * Process-wide and shared by all languages; it is set only by DownloadConfirmListener.onCancel
     * when an environment exists, and once true, confirmMobileDownload skips the prompt for any
     * language that already has one.
     */
    public static boolean userConfirmed = false;

    /**
     * Asks the user before downloading only when a current activity can be found and the network
     * type reads 0; in every other case the download starts without a prompt.
     */
    public static void confirmMobileDownload(
            LoadingView loadingView,
            CompilerInterpreterListenerAdapter compileTaskListener,
            CompilerLanguage language,
            boolean hasEnv,
            boolean needsUpdate
    ) {
        // The activity is read through the tracker's reference, so a missing tracker, a missing
        // reference or a cleared referent all leave activity null.
        ActivityTracker tracker = ActivityTracker.instance;
        Reference<?> activityRef;
        final Activity activity;
        if (tracker != null && (activityRef = tracker.activityRef) != null) {
            activity = (Activity) activityRef.get();
        } else {
            activity = null;
        }

        if (activity != null && NetworkUtils.getNetworkType() == 0) {
            // Needs a registered interpreter for the language, since its cachedInfo is read
            // without a null check; the cached info supplies the data file size shown in the
            // prompt.
            CodeEnvOriginFileInfo fileInfo = (CodeEnvOriginFileInfo) ((BasicCompilerInterpreter)
                    CompilerInterpreterManager.Holder.INSTANCE.interpreters.get(language)).cachedInfo;
            // -1 marks an unknown size, either reported by the info or because no info is cached,
            // and selects the wording without a size.
            final long dataFileLength = fileInfo == null ? -1L : fileInfo.dataFileLength;
            final boolean unknownSize = dataFileLength == -1L;

            String title = "";
            if (unknownSize) {
                if (!hasEnv) {
                    title = String.format(ResourceUtils.getString(R.string.mobile_network_download_common_tips), language.name);
                } else {
                    title = String.format(ResourceUtils.getString(R.string.mobile_network_update_common_tips), language.name);
                }
            } else {
                // 字节换算为 MB
                if (!hasEnv) {
                    String template = ResourceUtils.getString(R.string.mobile_network_download_format_tips);
                    // Bytes are divided by 1048576 to give megabytes as a double, so 52428800
                    // bytes are passed to the template as 50.0.
                    title = String.format(template, language.name, dataFileLength * 1.0 / 1048576.0);
                } else {
                    String template = ResourceUtils.getString(R.string.mobile_network_update_format_tips);
                    title = String.format(template, language.name, dataFileLength * 1.0 / 1048576.0);
                }
            }

            // A language with no environment is prompted even after userConfirmed is set, because
            // the flag only waives prompts where an environment exists.
            if (hasEnv && userConfirmed) {
                compileTaskListener.onSucceed(language, CompileOutput.HAS_INSTALLED);
                return;
            }
            final String finalTitle = title;
            // Dialog creation is queued through postDelayed with no delay instead of running
            // inline; DownloadConfirmListener then either continues with the installed environment
            // or starts the download.
            CommonUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ConfirmDialog dialog = new ConfirmDialog(activity, 1);
                    dialog.setOnButtonClickListener(new DownloadConfirmListener(
                            loadingView, compileTaskListener, language, hasEnv, needsUpdate));
                    dialog.setMessage(finalTitle);
                    dialog.show();
                }
            }, 0);
        } else {
            startEnvDownload(loadingView, compileTaskListener, language, hasEnv, needsUpdate);
        }
    }

    /**
     * Shows the download tips with a background-install button, points the language's holder at a
     * fresh EnvInstallListener, then starts the foreground service and the install unless one is
     * already running.
     */
    public static void startEnvDownload(
            LoadingView loadingView,
            CompileTaskListener compileTaskListener,
            CompilerLanguage language,
            boolean hasEnv,
            boolean needsUpdate
    ) {
        // Update wording needs both an existing environment and a pending update; PYTHON gets the
        // interpreter wording and every other language gets the compiler wording.
        int desId = hasEnv && needsUpdate ? (language == CompilerLanguage.PYTHON ?
                R.string.update_interpret_env_tips : R.string.update_compile_env_tips)
                : (language == CompilerLanguage.PYTHON ? R.string.download_interpret_env_tips : R.string.download_compile_env_tips);

        Object[] params = new Object[]{language.name};
        String template = ResourceUtils.getString(desId);
        String text = String.format(template, params);
        LoadingTips tipsView = new LoadingTips(text);
        tipsView.buttonText = ResourceUtils.getString(R.string.background_install_compile_env_tips);
        tipsView.retryListener = new RetryListener(loadingView);

        if (loadingView != null) {
            loadingView.showLoadingState(tipsView);
        }

        // For C and CPP this is the same holder, so a request for one while the other is
        // installing attaches to that running install.
        final EnvInstallCallbackHolder holder = envCallbacks.get(language);

        // The callback is replaced before the installing check, so a second request during a
        // running install takes over its events, and the earlier listener stops hearing about it.
        holder.callback = new EnvInstallListener(compileTaskListener, loadingView, hasEnv);

        if (holder.installing) {
            return;
        }

        Context context = AppContext.context;
        // The service starts before installEnv, which receives the holder rather than the listener
        // so that later requests can swap listeners.
        context.startService(new Intent(context, CompilerDownloadingForegroundService.class));

        CompilerInterpreterManager.Holder.INSTANCE.installEnv(language, needsUpdate, holder);
    }

    /**
     * Wraps the task's callback in the adapter for its language, keeping the original only when it
     * has the type the adapter forwards to, then hands the task to that language's interpreter.
     */
    public static void dispatchCompile(LoadingView loadingView, BasicCompileInterpretTask taskBean) {
        TaskCallback callback = taskBean.callback;

        final CompilerLanguage language = taskBean.language;
        // A language matched by none of these branches keeps its original callback unchanged.
        if (CompilerLanguage.C.equals(language)) {
            callback = new CCompileTaskListener(
                    callback instanceof EnvListener ? (EnvListener<CCompileJob>) callback : null, loadingView);
        } else if (CompilerLanguage.CPP.equals(language)) {
            callback = new CompileInterpretListener(
                    callback instanceof EnvListener ? (EnvListener<CppCompileJob>) callback : null, loadingView);
        } else if (CompilerLanguage.JAVA.equals(language)) {
            callback = new CompileDirectListener(
                    callback instanceof EnvListener ? (EnvListener<PrintWriterCompileTask>) callback : null, loadingView);
        } else if (CompilerLanguage.PYTHON.equals(language)) {
            callback = new InterpretTaskListener(
                    callback instanceof CompileCallback ? (CompileCallback<LibraryCompileTask>) callback : null);
        }
        taskBean.callback = callback;

        // PYTHON tasks get no compiling tip here, and their adapter has no loading view to hide.
        if (taskBean.language != CompilerLanguage.PYTHON && loadingView != null) {
            loadingView.showLoadingState(new LoadingTips(ResourceUtils.getString(R.string.compiling_code_tips)));
        }

        final CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        BasicCompilerInterpreter basicCompilerInterpreter =
                (BasicCompilerInterpreter) manager.interpreters.get(taskBean.language);
        // With no interpreter registered for the language, nothing is compiled and no callback
        // fires.
        if (basicCompilerInterpreter != null) {
            basicCompilerInterpreter.compileOrIntercept(taskBean);
        }
    }

    /**
     * Builds the task from the project with the given reporter and sends it through the same
     * environment check as any other task.
     */
    public static void compileProject(
            LoadingView loadingView,
            BaseProject codeProject,
            CompileResultReporter compileResultReporter
    ) {
        BasicCompileInterpretTask basicCompileInterpretTask =
                codeProject.createAnalyzer(compileResultReporter);
        compileWithEnvCheck(loadingView, basicCompileInterpretTask);
    }

    /**
     * 语言环境配置信息是相同的，在使用某一个语言的compiler时需要进行下载-安装的操作
     */
    static {
        // Gives every language from getAllLanguages its own holder, then maps C and CPP to one
        // holder; the else branch covers a list that holds CPP but not C.
        for (CompilerLanguage supportLanguage : CompilerLanguage.getAllLanguages()) {
            envCallbacks.put(supportLanguage, new EnvInstallCallbackHolder());
        }

        if (envCallbacks.get(CompilerLanguage.C) != null) {
            envCallbacks.put(CompilerLanguage.CPP, envCallbacks.get(CompilerLanguage.C));
        } else if (envCallbacks.get(CompilerLanguage.CPP) != null) {
            envCallbacks.put(CompilerLanguage.C, envCallbacks.get(CompilerLanguage.CPP));
        }
    }

    /**
     * Adapter for C tasks. Its reportType of 1 makes the inherited reporting do nothing, so its
     * work is hiding the dialog-type loading on either outcome and forwarding typed events to the
     * wrapped listener, which may be null.
     */
    public static final class CCompileTaskListener extends CompileResultReporter {
        public final EnvListener<CCompileJob> listener;
        public final LoadingView loadingView;

        public CCompileTaskListener(EnvListener<CCompileJob> listener, LoadingView loadingView) {
            super(1);
            this.listener = listener;
            this.loadingView = loadingView;
        }

        @Override
        public void onCompileSucceed(Base task) {
            CCompileJob compileTaskBean = (CCompileJob) task;
            super.onCompileSucceed(compileTaskBean);
            if (loadingView != null) {
                loadingView.hide(LoadingUiType.DIALOG_TYPE);
            }
            if (listener != null) {
                listener.onCompileSucceed(compileTaskBean);
            }
        }

        @Override
        public void onCompileFailed(Base task) {
            CCompileJob compileTaskBean = (CCompileJob) task;
            super.onCompileFailed(compileTaskBean);
            if (loadingView != null) {
                loadingView.hide(LoadingUiType.DIALOG_TYPE);
            }
            if (listener != null) {
                listener.onCompileFailed(compileTaskBean);
            }
        }

        /**
         * Start events from accept and from the Base overload both reach the typed onCompileStart,
         * which forwards them to the wrapped listener as accept.
         */
        @Override
        public void accept(Object task) {
            onCompileStart((CCompileJob) task);
        }

        @Override
        public void onCompileStart(Base task) {
            onCompileStart((CCompileJob) task);
        }

        public void onCompileStart(CCompileJob compileInterpretTaskBean) {
            super.onCompileStart(compileInterpretTaskBean);
            if (listener != null) {
                listener.accept(compileInterpretTaskBean);
            }
        }
    }

    /**
     * Same adapter as CCompileTaskListener for JAVA tasks, typed to PrintWriterCompileTask, so a
     * task of another type fails its cast.
     */
    public static final class CompileDirectListener extends CompileResultReporter {
        public final EnvListener<PrintWriterCompileTask> listener;
        public final LoadingView loadingView;

        public CompileDirectListener(EnvListener<PrintWriterCompileTask> listener, LoadingView loadingView) {
            super(1);
            this.listener = listener;
            this.loadingView = loadingView;
        }

        @Override
        public void onCompileSucceed(Base task) {
            PrintWriterCompileTask compileTaskBean = (PrintWriterCompileTask) task;
            super.onCompileSucceed(compileTaskBean);
            if (loadingView != null) {
                loadingView.hide(LoadingUiType.DIALOG_TYPE);
            }
            if (listener != null) {
                listener.onCompileSucceed(compileTaskBean);
            }
        }

        @Override
        public void onCompileFailed(Base task) {
            PrintWriterCompileTask compileTaskBean = (PrintWriterCompileTask) task;
            super.onCompileFailed(compileTaskBean);
            if (loadingView != null) {
                loadingView.hide(LoadingUiType.DIALOG_TYPE);
            }
            if (listener != null) {
                listener.onCompileFailed(compileTaskBean);
            }
        }

        @Override
        public void accept(Object task) {
            onCompileStart((PrintWriterCompileTask) task);
        }

        @Override
        public void onCompileStart(Base task) {
            onCompileStart((PrintWriterCompileTask) task);
        }

        public void onCompileStart(PrintWriterCompileTask compileInterpretTaskBean) {
            super.onCompileStart(compileInterpretTaskBean);
            if (listener != null) {
                listener.accept(compileInterpretTaskBean);
            }
        }
    }

    /**
     * Same adapter for CPP tasks, typed to CppCompileJob.
     */
    public static final class CompileInterpretListener extends CompileResultReporter {
        public final EnvListener<CppCompileJob> listener;
        public final LoadingView loadingView;

        public CompileInterpretListener(EnvListener<CppCompileJob> listener, LoadingView loadingView) {
            super(1);
            this.listener = listener;
            this.loadingView = loadingView;
        }

        @Override
        public void onCompileSucceed(Base task) {
            CppCompileJob compileTaskBean = (CppCompileJob) task;
            super.onCompileSucceed(compileTaskBean);
            if (loadingView != null) {
                loadingView.hide(LoadingUiType.DIALOG_TYPE);
            }
            if (listener != null) {
                listener.onCompileSucceed(compileTaskBean);
            }
        }

        @Override
        public void onCompileFailed(Base task) {
            CppCompileJob compileTaskBean = (CppCompileJob) task;
            super.onCompileFailed(compileTaskBean);
            if (loadingView != null) {
                loadingView.hide(LoadingUiType.DIALOG_TYPE);
            }
            if (listener != null) {
                listener.onCompileFailed(compileTaskBean);
            }
        }

        @Override
        public void accept(Object task) {
            onCompileStart((CppCompileJob) task);
        }

        @Override
        public void onCompileStart(Base task) {
            onCompileStart((CppCompileJob) task);
        }

        public void onCompileStart(CppCompileJob compileInterpretTaskBean) {
            super.onCompileStart(compileInterpretTaskBean);
            if (listener != null) {
                listener.accept(compileInterpretTaskBean);
            }
        }
    }

    /**
     * Adapter for PYTHON tasks that forwards bind, start and describe calls to an optional
     * CompileCallback; it holds no loading view, so it hides nothing.
     */
    public static final class InterpretTaskListener extends CompileTaskValidator {
        public final CompileCallback<LibraryCompileTask> callback;

        public InterpretTaskListener(
                CompileCallback<LibraryCompileTask> callback
        ) {
            super();
            this.callback = callback;
        }

        @Override
        public void bindTask(BasicCompileInterpretTask taskBean) {
            LibraryCompileTask interpretTaskBean = (LibraryCompileTask) taskBean;
            if (callback != null) {
                callback.bindTask(interpretTaskBean);
            }
        }

        @Override
        public void accept(Object task) {
            onInterpretStart((LibraryCompileTask) task);
        }

        @Override
        public void onInterpretStart(InterpretTaskBean task) {
            onInterpretStart((LibraryCompileTask) task);
        }

        /**
         * Never returns null: with no callback, or a null description, the result is an empty
         * string.
         */
        @Override
        public String describe(Object task) {
            LibraryCompileTask interpretTaskBean = (LibraryCompileTask) task;
            if (callback != null) {
                String result = callback.describe(interpretTaskBean);
                if (result != null) {
                    return result;
                }
            }
            return "";
        }

        /**
         * Runs the validator's own start handling before forwarding the task as accept.
         */
        public void onInterpretStart(LibraryCompileTask compileInterpretTaskBean) {
            super.onInterpretStart(compileInterpretTaskBean);
            if (callback != null) {
                callback.accept(compileInterpretTaskBean);
            }
        }
    }
}
