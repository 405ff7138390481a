/*
 * Error-side stream wrapper built on an optional file stream; its byte hook copies bytes into the
 * task's errorOutputArray until that buffer reaches maxOutputSize.
 */
package app.interpreter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import app.util.GuardedOutputStream;

public final class CompileErrorStream extends GuardedOutputStream {
   public final BasicCompileInterpretTask task;

   public CompileErrorStream(BasicCompileInterpretTask task, FileOutputStream out) {
      super(out);
      this.task = task;
   }

   @Override
   public void onByteWritten(int b) {
      BasicCompileInterpretTask task = this.task;
      // Example: at 5242879 buffered bytes one more byte is kept; at 5242880 further bytes are not
      // buffered.
      ByteArrayOutputStream errorOutputArray = task.errorOutputArray;
      // Keep at most maxOutputSize bytes in memory
      if (errorOutputArray.size() < task.maxOutputSize) {
         task.errorOutputArray.write(b);
      }
   }
}
