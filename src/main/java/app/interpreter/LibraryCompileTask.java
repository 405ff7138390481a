/*
 * CompileInterpretTask typed to itself; it passes the source list, output, error and work files
 * and the callback straight up.
 */
package app.interpreter;

import java.io.File;
import java.util.LinkedList;

public final class LibraryCompileTask extends CompileInterpretTask<LibraryCompileTask> {
   public LibraryCompileTask(LinkedList originFileList, File outputFile, File errorFile, File workDir, CompileCallback callback) {
      super(originFileList, outputFile, errorFile, workDir, callback);
   }
}
