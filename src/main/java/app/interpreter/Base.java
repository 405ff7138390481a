package app.interpreter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.compile.CompileResultReporter;

/**
 * A task that compiles its source files (C, C++, Java) into source, the output path: the
 * reporter hears the start, and the success with the output files or the failure with the
 * compiler's text.
 */
public abstract class Base<T> extends BasicCompileInterpretTask {
    public final LinkedList<String> srcFilePathList;
    public ArrayList<String> resultFilePathList = new ArrayList<>();
    public String compileInfo;

    @SuppressWarnings("unchecked")
    public Base(CompilerLanguage language, LinkedList<File> sourceFiles, String source, File outputFile, File errorFile, File workDir, CompileResultReporter callback) {
        super(language, sourceFiles, outputFile, errorFile, workDir, callback);
        this.srcFilePathList = new LinkedList<String>(outputDirs);
        this.lastInfo = source == null ? "" : source;
    }

    /**
     * The compiler ended well: its output files are the result.
     */
    public void complete(List<String> resultFiles) {
        resultFilePathList = new ArrayList<>(resultFiles);
        compileInfo = getErrorOutput();
        compileInterpretSucceed(resultFiles);
        state = 2;
        resultCode = CompileResultCode.NO_ERROR;
        if (callback != null) {
            ((EnvListener) callback).onCompileSucceed(this);
        }
    }

    @Override
    public void compileInterpretFailed(CompileResultCode compileInterpretResult, String errorInfo) {
        super.compileInterpretFailed(compileInterpretResult, errorInfo);
        state = 1;
        resultCode = compileInterpretResult;
        compileInfo = compileInterpretInfo;
        if (callback != null) {
            ((EnvListener) callback).onCompileFailed(this);
        }
    }
}
