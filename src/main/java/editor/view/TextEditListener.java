package editor.view;

import android.text.Editable;

import app.util.ListenerRegistry;

/**
 * Edits of a code editor view, in the order before, line count, changed, after. The removed and
 * inserted text are passed along.
 */
public interface TextEditListener extends ListenerRegistry.Listener {

    void beforeTextChanged(CharSequence s, CharSequence removedText, int start, int removedCount);

    void onTextChanged(CharSequence s, CharSequence insertedText, int start, int insertedCount);

    void afterTextChanged(Editable editable);

    /** The number of lines changed by lineCountDelta. */
    void onLineCountChanged(int lineCountDelta);
}
