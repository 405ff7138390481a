package app.interpreter;

import app.util.ListenerRegistry;

public interface CompileCallback<T> extends TaskCallback<T>, ListenerRegistry.Listener {
   void bindTask(BasicCompileInterpretTask task);

   String describe(T value);

   /**
    * The start of the task, as the editor's listeners are told it.
    */
   default void onCompileStart(T task) {
      accept(task);
   }

   /**
    * The end of the task, as the editor's listeners are told it.
    */
   default void onTaskUpdate(BasicCompileInterpretTask task) {
      bindTask(task);
   }
}
