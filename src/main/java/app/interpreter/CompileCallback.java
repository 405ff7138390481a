package app.interpreter;

import app.util.ListenerRegistry;

public interface CompileCallback<T> extends TaskCallback<T>, ListenerRegistry.Listener {
   void bindTask(BasicCompileInterpretTask task);

   String describe(T value);
}
