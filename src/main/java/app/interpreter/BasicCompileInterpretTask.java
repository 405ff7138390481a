/*
 * Base for one compile or interpret run: it holds the language, the source paths, the output,
 * error and work files, and a callback, and it captures what the run writes.
 * compileInterpretStart2 opens fresh streams and then notifies the callback. The two stream
 * wrappers copy written bytes into in-memory buffers capped by maxOutputSize.
 * compileInterpretFailed or compileInterpretSucceed then closes the streams, and a failure also
 * builds compileInterpretInfo from the result code's format and the error text. Checked
 * IOExceptions are rethrown unchecked through sneakyThrow.
 */
package app.interpreter;

import android.text.TextUtils;

import app.log.Logger;
import app.project.BaseProject;
import app.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BasicCompileInterpretTask {
   /**
    * Counts constructions across all tasks; each constructor call increments it, and nothing here
    * decrements it.
    */
   public static final AtomicInteger instanceCount;
   public final CompilerLanguage language;
   public BaseProject options;
   public TaskCallback<?> callback;
   /**
    * Absolute paths of the File objects passed in as originFileList, kept in list order.
    */
   public final LinkedList<String> outputDirs;
   public final File outputFile;
   public final File errorFile;
   public final File workDir;
   public volatile Object lock;
   public volatile String lastInfo;
   public volatile String compileInterpretInfo;
   public CompileOutputStream outputStream;
   public OutputStream errorStream;
   public ByteArrayOutputStream outputArray;
   public ByteArrayOutputStream errorOutputArray;
   /**
    * Byte cap for each in-memory buffer, checked by the stream wrappers before they append;
    * 5242880 is 5 * 1024 * 1024.
    */
   public int maxOutputSize;
   /**
    * 0 while running, 1 after a failure, 2 after a success; resultCode tells the outcome.
    */
   public volatile int state;
   public volatile CompileResultCode resultCode = CompileResultCode.NO_ERROR;

   /**
    * Opens the streams, then tells the callback that the task started.
    */
   @SuppressWarnings("unchecked")
   public void compileInterpretStart2() {
      // Reset before the streams are opened, so the callback, which is invoked last, sees a
      // running task whose streams already exist.
      state = 0;
      compileInterpretStart();
      if (callback != null) {
         ((Consumer) callback).accept(this);
      }
   }

   /**
    * Delegates to compileInterpretFailed; failWithResult goes through this method, whereas
    * compileInterpretFailedWithoutInfo calls compileInterpretFailed directly and bypasses any
    * override of this one.
    */
   public void compileInterpretFailed2(CompileResultCode compileInterpretResult, String errorInfo) {
      compileInterpretFailed(compileInterpretResult, errorInfo);
   }

   public static void failWithResult(BasicCompileInterpretTask task, CompileResultCode compileInterpretResult) {
      task.compileInterpretFailed2(compileInterpretResult, "");
   }

   /**
    * Decodes the captured error bytes as UTF-8 and returns empty before openStreams has made the
    * buffer; when output and error share a file this is the output buffer, so the text holds both.
    */
   public final String getErrorOutput() {
      if (this.errorOutputArray == null) {
         return "";
      }
      byte[] bytes = this.errorOutputArray.toByteArray();
      return new String(bytes, StandardCharsets.UTF_8);
   }

   public static void compileInterpretFailedWithoutInfo(BasicCompileInterpretTask task, CompileResultCode compileInterpretResult) {
      task.compileInterpretFailed(compileInterpretResult, "");
   }

   public void compileInterpretFailed(CompileResultCode compileInterpretResult, String errorInfo) {
      try {
         // errorInfo must be non-null because its length is read; an empty string means no extra
         // info.
         String message = "compileInterpretFailed() called with: compileInterpretResult = " + compileInterpretResult + ", extraInfo = " + errorInfo;
         Logger.debug("BasicCompileInterpretTaskBean", message);
         // Without extra info, the collected error output is used instead
         this.compileInterpretInfo = ResultFormatter.format(compileInterpretResult, this.language, errorInfo.length() == 0 ? this.getErrorOutput() : errorInfo);
         // The null checks let a failure be reported even if openStreams never ran.
         if (this.outputStream != null) {
            this.getOutputStream().close();
         }

         if (this.errorStream != null) {
            this.getErrorStream().close();
         }
      } catch (IOException exception) {
         // The IOException from close escapes unchecked, although the method declares none.
         throw sneakyThrow(exception);
      }
   }

   /**
    * Closes both streams; outputFileDirList and compileInterpretInfo only appear in the log
    * message.
    */
   public void compileInterpretSucceed(List<String> outputFileDirList) {
      try {
         String message = "compileInterpretSucceed() called with: outputFileDirList = " + outputFileDirList + ", compileInterpretInfo = " + this.compileInterpretInfo;
         Logger.debug("BasicCompileInterpretTaskBean", message);
         if (this.outputStream != null) {
            this.getOutputStream().close();
         }

         if (this.errorStream != null) {
            this.getErrorStream().close();
         }
      } catch (IOException exception) {
         throw sneakyThrow(exception);
      }
   }

   public void compileInterpretStart() {
      Logger.debug("BasicCompileInterpretTaskBean", "compileInterpretStart() called");
      this.openStreams();
   }

   public void openStreams() {
      try {
         // An existing file is deleted and recreated so the run starts from an empty file; a
         // missing file stays missing.
         if (FileUtils.exists(this.outputFile)) {
            FileUtils.delete(this.outputFile);
            FileUtils.createFile(this.outputFile);
         }

         if (FileUtils.exists(this.errorFile)) {
            FileUtils.delete(this.errorFile);
            FileUtils.createFile(this.errorFile);
         }

         this.outputArray = new ByteArrayOutputStream();
         FileOutputStream outputFileStream;
         // When the output file does not exist, the wrapper is given null in place of a file
         // stream.
         if (FileUtils.exists(this.outputFile)) {
            outputFileStream = new FileOutputStream(this.outputFile);
         } else {
            outputFileStream = null;
         }

         this.outputStream = new CompileOutputStream(this, outputFileStream);
         OutputStream errorOut;
         if (TextUtils.equals(this.outputFile.getAbsolutePath(), this.errorFile.getAbsolutePath())) {
            // Output and errors go to the same file: share buffer and stream
            this.errorOutputArray = this.outputArray;
            // Error bytes then reach outputArray through the CompileOutputStream, and
            // getErrorOutput returns the mixed text.
            errorOut = this.getOutputStream();
         } else {
            this.errorOutputArray = new ByteArrayOutputStream();
            FileOutputStream errorFileStream;
            if (FileUtils.exists(this.errorFile)) {
               errorFileStream = new FileOutputStream(this.errorFile);
            } else {
               errorFileStream = null;
            }

            errorOut = new CompileErrorStream(this, errorFileStream);
         }

         this.errorStream = errorOut;
         // Clears info left by an earlier run of the same task and restores the default cap.
         this.compileInterpretInfo = "";
         this.maxOutputSize = 5242880;
      } catch (IOException exception) {
         throw sneakyThrow(exception);
      }
   }

   public final OutputStream getErrorStream() {
      return this.errorStream;
   }

   public final OutputStream getOutputStream() {
      return this.outputStream;
   }

   /**
    * originFileList must be non-null and hold only File objects, since each element is cast before
    * its absolute path is taken; an empty list leaves outputDirs empty.
    */
   public BasicCompileInterpretTask(CompilerLanguage language, LinkedList originFileList, File outputFile, File errorFile, File workDir, TaskCallback callback) {
      this.outputFile = outputFile;
      this.errorFile = errorFile;
      this.workDir = workDir;
      instanceCount.getAndIncrement();
      this.language = language;
      this.outputDirs = new LinkedList();
      this.callback = callback;
      this.lastInfo = "";
      CompileResultCode result = CompileResultCode.NO_ERROR;
      this.compileInterpretInfo = "";
      this.maxOutputSize = 5242880;
      if (!originFileList.isEmpty()) {
         ArrayList paths = new ArrayList(originFileList.size());
         Iterator iterator = originFileList.iterator();

         while(iterator.hasNext()) {
            paths.add(((File)iterator.next()).getAbsolutePath());
         }

         this.outputDirs.addAll(paths);
      }

   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original checked exception propagates unchanged; the
      // RuntimeException return type lets callers write throw sneakyThrow(e).
      throw (T) thrown;
   }

   static {
      instanceCount = new AtomicInteger();
   }

   public static final class ResultFormatter {
      /**
       * A messageFormat with one %s gets the language's name substituted and is then followed by
       * extraInfo; an empty messageFormat returns extraInfo alone.
       */
      public static String format(CompileResultCode compileInterpretResult, CompilerLanguage language, String extraInfo) {
         String messageFormat = compileInterpretResult.messageFormat;
         String prefix;
         if (messageFormat.length() == 0) {
            prefix = "";
         } else {
            prefix = String.format(messageFormat, Arrays.copyOf(new Object[]{language.name}, 1));
         }

         return prefix + extraInfo;
      }
   }
}
