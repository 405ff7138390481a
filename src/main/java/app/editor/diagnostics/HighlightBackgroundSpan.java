/*
 * BackgroundColorSpan subtype passing the given color straight to its superclass.
 */
package app.editor.diagnostics;

import android.text.style.BackgroundColorSpan;

public final class HighlightBackgroundSpan extends BackgroundColorSpan {
    public HighlightBackgroundSpan(int i) {
        super(i);
    }
}
