/*
 * Callbacks for one file save: the request, then either the written text on success or the error
 * on failure.
 */
package app.cache;

import app.util.ListenerRegistry;

public interface CodeSaveListener extends ListenerRegistry.Listener {
    void onSaveRequested(String fileAbsolutePath, String text);

    void onWriteSucceeded(String fileAbsolutePath, String text);

    void onWriteFailed2(String fileAbsolutePath, String text, Throwable e);
}
