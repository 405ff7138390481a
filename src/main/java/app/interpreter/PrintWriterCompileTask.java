/*
 * Java-language task that keeps a tag and, once its streams are opened, wraps the output and error
 * streams in PrintWriters so text can be printed to them.
 */
package app.interpreter;

import java.io.File;
import java.io.PrintWriter;
import java.util.LinkedList;

import app.compile.CompileResultReporter;

public final class PrintWriterCompileTask extends Base<PrintWriterCompileTask> {
   public final boolean enabled;
   public String tag;
   public PrintWriter outWriter;
   public PrintWriter errWriter;

   public PrintWriterCompileTask() {
      // Not meant to be used: the null source list fails before anything is set up
      this(null, null, null, null, null, null, null);
   }

   public PrintWriterCompileTask(LinkedList outputDirs, String originFileName, String tag, File outputFile, File errorFile, File workDir, CompileResultReporter compileResultReporter) {
      super(CompilerLanguage.JAVA, outputDirs, originFileName, outputFile, errorFile, workDir, compileResultReporter);
      this.enabled = true;
      this.tag = tag;
   }

   @Override
   public void openStreams() {
      // Must run first, because the writers wrap the streams this call creates; each call makes a
      // new pair. Neither writer auto-flushes, so printed text reaches the streams only when
      // flushed or closed.
      super.openStreams();
      this.outWriter = new PrintWriter(this.getOutputStream());
      this.errWriter = new PrintWriter(this.getErrorStream());
   }
}
