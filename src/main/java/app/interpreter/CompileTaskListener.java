/*
 * Registry listener for a task's lifecycle per language: start, progress as current of total,
 * success or failure with output, and end.
 */
package app.interpreter;

import app.util.ListenerRegistry;

public interface CompileTaskListener extends ListenerRegistry.Listener {
   void onStart(CompilerLanguage language);

   void onProgress(CompilerLanguage language, long current, long total);

   void onSucceed(CompilerLanguage language, CompileOutput output);

   void onFailed(CompilerLanguage language, CompileOutput output, Throwable error);

   void onEnd(CompilerLanguage language);
}
