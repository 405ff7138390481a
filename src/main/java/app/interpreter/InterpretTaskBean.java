package app.interpreter;

import java.io.File;
import java.util.LinkedList;

/**
 * A task that interprets its source files (Python): its callback is a CompileCallback, told
 * through bindTask when the run has ended and asked through describe for the program's input.
 */
public abstract class InterpretTaskBean extends BasicCompileInterpretTask {

    public InterpretTaskBean(LinkedList originFileList, File outputFile, File errorFile, File workDir, CompileCallback callback) {
        super(CompilerLanguage.PYTHON, originFileList, outputFile, errorFile, workDir, callback);
    }

    @Override
    public void compileInterpretFailed(CompileResultCode compileInterpretResult, String errorInfo) {
        super.compileInterpretFailed(compileInterpretResult, errorInfo);
        state = 1;
        resultCode = compileInterpretResult;
        if (callback != null) {
            ((CompileCallback) callback).bindTask(this);
        }
    }

    @Override
    public void compileInterpretSucceed(java.util.List<String> outputFileDirList) {
        super.compileInterpretSucceed(outputFileDirList);
        state = 2;
        resultCode = CompileResultCode.NO_ERROR;
        if (callback != null) {
            ((CompileCallback) callback).bindTask(this);
        }
    }
}
