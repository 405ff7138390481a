/*
 * invoke passes the stored start and end of the selection to each SelectionListener the registry
 * runs it on. The view field is kept but is not passed to the listeners.
 */
package editor.view;

import app.util.ListenerRegistry;
import listener.SelectionListener;

/**
 * Tells each SelectionListener of an editor view the new selection.
 */
public final class SelectionChangeEvent implements ListenerRegistry.Action<SelectionListener> {

    public final CodeEditorView2 view;
    public final int selStart;
    public final int selEnd;

    public SelectionChangeEvent(CodeEditorView2 view, int selStart, int selEnd) {
        this.view = view;
        this.selStart = selStart;
        this.selEnd = selEnd;
    }

    @Override
    public void invoke(SelectionListener listener) {
        listener.onSelectionChanged(selStart, selEnd);
    }
}
