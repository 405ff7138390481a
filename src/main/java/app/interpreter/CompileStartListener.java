/*
 * Registry listener that receives the language when a start is announced.
 */
package app.interpreter;

import app.util.ListenerRegistry;

public interface CompileStartListener extends ListenerRegistry.Listener {
   void onStarted(CompilerLanguage language);
}
