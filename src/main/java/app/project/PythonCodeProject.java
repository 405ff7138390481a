/*
 * Python project that keeps isTkinterProject, a flag for whether the code uses tkinter or turtle
 * graphics. onDocumentChanged sets it by scanning edited text for import lines. TkinterDetectTask
 * sets it by running the sources through the interpreter's analyzer and checking the output for
 * the tkinter import line. scheduleGraphicDetectTask puts that task on one background handler
 * thread shared by every instance, replacing any pending run, and arms tkinterDetectLatch. The
 * task counts the latch down and clears it whether it succeeds or fails, so waiters can block
 * until detection settles.
 */
package app.project;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

import app.util.FileUtils;

import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CompileCallback;
import app.interpreter.CompileListener;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.interpreter.Consumer;
import app.interpreter.LibraryCompileTask;

import app.garvira.LspDocument;

import app.galroto.PylspLauncher;

import python.interpreter.PythonInterpreter;

import app.log.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PythonCodeProject extends BaseProject {
    public final TkinterDetectTask tkinterDetectTask;
    /**
     * Volatile because the detection handler thread writes it, and so does onDocumentChanged.
     */
    public volatile boolean isTkinterProject;
    /**
     * Null when no detection is pending; each schedule replaces it and the task sets it back to
     * null.
     */
    public volatile CountDownLatch tkinterDetectLatch;
    public File mainFile;

    public File lspCacheDir;

    /**
     * One thread serves every Python project, so detection runs from different projects execute
     * one at a time.
     */
    public static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("tkinterDetectHandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    final class TkinterDetectTask implements Runnable {
        /**
         * 5120 lines of "1", 10240 characters, returned by the callback's describe.
         */
        public final String probeInput;

        @Override
        public final void run() {
            Logger.log("PythonCodeProject", "tkinterDetectTask run() called");
            PythonCodeProject project = PythonCodeProject.this;
            try {
                PythonInterpreter.instance.compileOrIntercept((LibraryCompileTask) project.createAnalyzer(new CompileCallback() {

                    @Override // CompileCallback
                    public final void bindTask(BasicCompileInterpretTask interpretTaskBean) {
                        Intrinsics.checkNotNullParameter(interpretTaskBean, "interpretTaskBean");
                        final String str = interpretTaskBean.compileInterpretInfo;
                        Logger.log("PythonCodeProject", Intrinsics.stringPlus("tkinter detect task end with compileInterpretInfo = ", str));
                        project.isTkinterProject = StringsKt.contains(str, "import _tkinter # If this fails your Python may not be configured for Tk", false);
                        CountDownLatch countDownLatch = project.tkinterDetectLatch;
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        project.tkinterDetectLatch = null;
                    }

                    @Override // Consumer: the start needs nothing here
                    public final void accept(Object interpretTaskBean) {
                    }

                    @Override // CompileCallback
                    public final String describe(Object interpretTaskBean) {
                        return probeInput;
                    }
                }));

            } catch (Throwable th) {
                // detection failures keep the current flag but still release waiters
                Logger.log("PythonCodeProject", Intrinsics.stringPlus("tkinter detect task failed: ", th));
                CountDownLatch countDownLatch = project.tkinterDetectLatch;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                project.tkinterDetectLatch = null;
            }
        }

        TkinterDetectTask() {
            this.probeInput = StringsKt.repeat("1\n", 5120);
        }
    }



    @Override // BaseProject
    public CompilerLanguage getLanguage() {
        return CompilerLanguage.PYTHON;
    }

    @Override // BaseProject
    public void initBuildDirs() {
        super.initBuildDirs();
        File file = new File(getBuildDir(), "lsp_cache");
        this.lspCacheDir = file;
        FileUtils.mkdirs(file);
    }

    @Override // BaseProject
    public LspDocument createServer() {
        return new PylspLauncher();
    }


    /**
     * mainFile becomes the first entry of listSourceFiles, or null when there are no source files.
     */
    @Override // BaseProject
    public void initServer() {
        super.initServer();
        LinkedList listSourceFiles = listSourceFiles();
        File file = null;
        if (!listSourceFiles.isEmpty()) {
            file = (File) listSourceFiles.get(0);
        }
        this.mainFile = file;
    }

    @Override
    public void onDocumentChanged(String filePath, String content) {
        // These are plain substring checks, so a commented-out import or "import tkinter.ttk" also
        // counts; a later detection run may overwrite the result.
        isTkinterProject = StringsKt.contains(content, "import turtle", false)
                || StringsKt.contains(content, "import tkinter", false)
                || StringsKt.contains(content, "from tkinter import", false)
                || StringsKt.contains(content, "from turtle import", false);

        Logger.log("PythonCodeProject", new StringBuilder("onCodeMemoryContentChanged() called with: codeFilePath = ").append(filePath).append(", isTkinterProject=").append(isTkinterProject).toString());
    }

    /**
     * consumer is cast to CompileCallback when the task is built, so it must implement that
     * interface; a null errorLogFile throws.
     */
    @Override // BaseProject
    public <T extends BasicCompileInterpretTask> T createAnalyzer(Consumer<T> consumer) {
        LinkedList listSourceFiles = listSourceFiles();
        File compilerLogFile = getCompilerLogFile();
        File file = this.errorLogFile;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compilerInterpretErrorOutputLogFile");
            throw null;
        }
        File file2 = this.projectDir;
        LibraryCompileTask libraryCompileTask = new LibraryCompileTask(listSourceFiles, compilerLogFile, file, file2, (CompileCallback) consumer);
        libraryCompileTask.options = this;
        return (T) libraryCompileTask;
    }

    @Override // BaseProject
    public void onFileChanged(long costTimeMillis, String filePath, String content) {
        // Time already spent on the change shortens the delay applied in
        // scheduleGraphicDetectTask.
        scheduleGraphicDetectTask(costTimeMillis);
    }

    @Override // BaseProject
    public void onOpen() {
        startServerIfNeeded();
        scheduleGraphicDetectTask(50L);
    }

    @Override // BaseProject
    public void onRelease() {
        scheduleGraphicDetectTask(50L);
    }

    /**
     * Does nothing until the Python interpreter is ready, and then leaves any earlier latch in
     * place.
     */
    public final void scheduleGraphicDetectTask(long costTimeMillis) {
        if (!CompilerInterpreterManager.Holder.instance.isReady(CompilerLanguage.PYTHON)) {
            return;
        }
        Handler handler = PythonCodeProject.handler;
        TkinterDetectTask tkinterDetectTask = this.tkinterDetectTask;
        // The latch is armed before posting, so a waiter that starts after this call finds it.
        this.tkinterDetectLatch = new CountDownLatch(1);
        // Drops any queued run so only the newest request executes: a cost of 20 waits 30 ms, and
        // a cost of 50 or more posts at once.
        handler.removeCallbacks(tkinterDetectTask);
        if (costTimeMillis < 50) {
            handler.postDelayed(tkinterDetectTask, 50 - costTimeMillis);
        } else {
            handler.post(tkinterDetectTask);
        }
        Logger.log("PythonCodeProject", Intrinsics.stringPlus("scheduleGraphicDetectTask() called with: costTimeMills = ", Long.valueOf(costTimeMillis)));
    }

    public PythonCodeProject(String path) {
        super(path);
        this.tkinterDetectTask = new TkinterDetectTask();
    }
}
