package event;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.util.ListenerRegistry;

/**
 * A file tab was dragged from one position to another: each listener gets the new position.
 */
public final class ItemMoveEvent implements ListenerRegistry.Action<CodesEditor.FileMovedListener> {

    public final int fromPosition;
    public final int toPosition;

    public ItemMoveEvent(int fromPosition, int toPosition) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override
    public void invoke(CodesEditor.FileMovedListener listener) {
        listener.onFileMoved(toPosition);
    }
}
