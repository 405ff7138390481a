/*
 * Callbacks for one file load, keyed by absolute path: a start, then either the loaded text or the
 * failure.
 */
package app.cache;

import app.util.ListenerRegistry;

public interface CodeLoadListener extends ListenerRegistry.Listener {
    void onLoadStarted(String fileAbsolutePath);

    void onCodeLoaded(String fileAbsolutePath, String text);

    void onLoadFailed(String fileAbsolutePath, Throwable e);
}
