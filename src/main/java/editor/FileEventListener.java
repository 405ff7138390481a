/*
 * Registry listener told when a file is opened or closed.
 */
package editor;

import app.util.ListenerRegistry;

public interface FileEventListener extends ListenerRegistry.Listener {
    void onFileClosed();
    void onFileOpened();
}
