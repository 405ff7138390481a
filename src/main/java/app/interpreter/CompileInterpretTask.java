package app.interpreter;

import java.io.File;
import java.util.LinkedList;

/**
 * An interpret task typed by its own class, as its callbacks and interpreters take it.
 */
public abstract class CompileInterpretTask<T extends CompileInterpretTask<T>> extends InterpretTaskBean {

    public CompileInterpretTask(LinkedList originFileList, File outputFile, File errorFile, File workDir, CompileCallback callback) {
        super(originFileList, outputFile, errorFile, workDir, callback);
    }
}
