package editor.view;

import android.text.Editable;

/**
 * What completion, search and the code views read from a code editor view: its text, caret and
 * selection. The editor view and its frame both implement it.
 */
public interface CodeEditorListener {

    Editable getEditable();

    int getTextLength();

    String getTextString();

    int getCursorPosition();

    int getCurrentSelectLine();

    int getOffsetFromCurrentLineStart();

    void setSelection(int index);

    int getSelectionStart();

    int getSelectionEnd();

    /** The selection moved; anchor is the end that stays put while the other end moves. */
    default void onSelectionChanged(int anchor, int selStart, int selEnd) {
    }

    /** Told when a single newline was typed at offset. */
    interface InputChangeLineListener {
        void onLinesInput(Editable editable, int offset);
    }

    interface OnCurrentLineNumberChangeListener {
        void onCurrentLineNumberChanged(int lineNumber);
    }
}
