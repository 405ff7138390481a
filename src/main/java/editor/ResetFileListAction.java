/*
 * Registry action telling each listener, cast to CodesEditor.FileListChangedListener, that the
 * file list changed; any other listener type throws ClassCastException.
 */
package editor;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.util.ListenerRegistry;

public final class ResetFileListAction implements ListenerRegistry.Action {
    public final CodesEditor.FileListObserver editor;

    public ResetFileListAction(CodesEditor.FileListObserver fileListObserver) {
        this.editor = fileListObserver;
    }

    @Override
    public void invoke(ListenerRegistry.Listener listener) {
        ((CodesEditor.FileListChangedListener) listener).onFileListChanged();
    }
}
