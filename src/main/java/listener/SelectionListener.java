package listener;

import app.util.ListenerRegistry;

/**
 * The selection of a code editor view changed.
 */
public interface SelectionListener extends ListenerRegistry.Listener {

    void onSelectionChanged(int selStart, int selEnd);
}
