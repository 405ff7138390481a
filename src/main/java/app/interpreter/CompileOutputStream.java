/*
 * Output-side twin of the error wrapper, buffering into the task's outputArray; when output and
 * error share a file, it also carries the error bytes.
 */
package app.interpreter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import app.util.GuardedOutputStream;

public final class CompileOutputStream extends GuardedOutputStream {
   public final BasicCompileInterpretTask task;

   public CompileOutputStream(BasicCompileInterpretTask task, FileOutputStream out) {
      super(out);
      this.task = task;
   }

   @Override
   public void onByteWritten(int b) {
      BasicCompileInterpretTask task = this.task;
      // Relies on openStreams setting outputArray before it constructs this wrapper.
      ByteArrayOutputStream outputArray = task.outputArray;
      // Keep at most maxOutputSize bytes in memory
      if (outputArray.size() < task.maxOutputSize) {
         task.outputArray.write(b);
      }

   }
}
