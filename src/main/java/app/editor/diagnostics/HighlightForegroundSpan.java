/*
 * ForegroundColorSpan subtype passing the given color straight to its superclass.
 */
package app.editor.diagnostics;

import android.text.style.ForegroundColorSpan;

public final class HighlightForegroundSpan extends ForegroundColorSpan {
    public HighlightForegroundSpan(int i) {
        super(i);
    }
}
