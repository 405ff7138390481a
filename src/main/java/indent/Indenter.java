package indent;

import android.text.Editable;

/**
 * Adjusts the text after an insertion at a collapsed caret and returns the new caret position.
 */
public interface Indenter {

    int indent(Editable editable, int caret);
}
