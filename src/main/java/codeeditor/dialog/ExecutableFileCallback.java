/*
 * Handles the result of compiling a Java project. On success it looks for the main class in the
 * compile output and posts a BackgroundTask of type 0 to start the program. On failure it posts a
 * DeferredAction of type 2.
 */
package codeeditor.dialog;

import android.text.TextUtils;

import app.compile.CompileResultReporter;
import app.interpreter.Base;
import app.interpreter.PrintWriterCompileTask;
import app.project.CompositeListener;
import app.project.JavaCodeProject;
import app.util.CommonUtils;
import app.util.FileUtils;

import fragment.DeferredAction;

import java.io.File;

public final class ExecutableFileCallback extends CompileResultReporter {
    public final CodeEditorMenuHandler owner;
    public final JavaCodeProject fileHandle;

    public ExecutableFileCallback(CodeEditorMenuHandler owner, JavaCodeProject fileHandle) {
        super(0);
        this.owner = owner;
        this.fileHandle = fileHandle;
    }

    @Override
    public final void afterSuccess(Base result) {
        final PrintWriterCompileTask compileResult = (PrintWriterCompileTask) result;
        // 在编译输出中查找主类名，找不到时使用 Main
        final String[] mainClassNames = new String[1];
        // The one-element array is an out-parameter that the file walk may fill. tag is the
        // compile output folder, the same folder the run step reads classes.dex from.
        FileUtils.walkFiles(new File(compileResult.tag), new CompositeListener(1, mainClassNames));
        if (TextUtils.isEmpty(mainClassNames[0])) {
            mainClassNames[0] = "Main";
        }
        String mainClassNameShouldBe = mainClassNames[0];
        CommonUtils.postDelayed(new BackgroundTask(this,compileResult,mainClassNameShouldBe,fileHandle,0),0);
    }

    @Override
    public final void afterFailure(Base result) {
        final PrintWriterCompileTask compileResult = (PrintWriterCompileTask) result;
        CommonUtils.postDelayed(new DeferredAction(this,compileResult,fileHandle,2),0);
    }
}
