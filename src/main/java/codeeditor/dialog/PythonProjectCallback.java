/*
 * Continues a Python run once the runtime is ready. On success it waits on a background thread for
 * the project's tkinter check, up to 2000 ms, then posts StartActivityTask with the detected
 * graphics flag. On failure it posts a BackgroundTask with the language, output and project. Both
 * paths call the adapter's handler first.
 */
package codeeditor.dialog;

import app.interpreter.CompileOutput;
import app.interpreter.CompilerInterpreterListenerAdapter;
import app.interpreter.CompilerLanguage;
import app.project.PythonCodeProject;
import app.util.AppExecutor;
import app.util.CommonUtils;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PythonProjectCallback extends CompilerInterpreterListenerAdapter {
    public final CodeEditorMenuHandler host;
    public final PythonCodeProject project;
    public final List mainFilePaths;

    public PythonProjectCallback(CodeEditorMenuHandler a, PythonCodeProject p, ArrayList mf) {
        host=a;
        project=p;
        mainFilePaths=mf;
    }

    @Override
    public final void onSucceed(CompilerLanguage l, CompileOutput c) {
        super.onSucceed(l,c);
        // The wait runs through AppExecutor.runAsync because await can block for up to two
        // seconds.
        AppExecutor.runAsync(new Runnable() {
            @Override
            public final void run() {
                PythonProjectCallback callback = PythonProjectCallback.this;
                PythonCodeProject project = callback.project;

                project.getClass();
                Logger.debug("PythonCodeProject","waitGraphicsDetect() called with: waitTimeMills = "+2000+", tkinterDetectTaskWaitCountDownLatch="+project.tkinterDetectLatch);
                try {
                    CountDownLatch countDownLatch = project.tkinterDetectLatch;
                    // A null latch means no check is pending, so the flag is read at once.
                    if (countDownLatch != null) {
                        // The await result is ignored; after a timeout the run starts with
                        // whatever isTkinterProject holds at that moment.
                        countDownLatch.await(2000, TimeUnit.MILLISECONDS);
                    }
                } catch (Throwable th) {
                    Logger.error(th);
                }

                boolean isGraphicProject = project.isTkinterProject;
                Logger.debug("DefaultMenuClickListene","runPython() called with: isGraphicProject = ["+isGraphicProject+"]");

                List files = callback.mainFilePaths;
                PythonCodeProject startProject = callback.project;
                // Starting the activity is posted rather than done on this executor thread.
                CommonUtils.postDelayed(new StartActivityTask(callback, isGraphicProject, files, startProject), 0);
            }
        });
    }

    @Override
    public final void onFailed(CompilerLanguage l, CompileOutput c, Throwable a) {
        super.onFailed(l,c,a);
        PythonCodeProject p=project;
        CommonUtils.postDelayed(new BackgroundTask(this, l, c, p, 1), 0);
    }
}
