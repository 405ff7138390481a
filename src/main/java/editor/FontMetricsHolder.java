/*
 * Passes a Paint.FontMetricsInt straight to FontMetricsBase with nothing added.
 */
package editor;

import android.graphics.Paint;

import metrics.FontMetricsBase;

public final class FontMetricsHolder extends FontMetricsBase {
    public FontMetricsHolder(Paint.FontMetricsInt fontMetricsInt) {
        super(fontMetricsInt);
    }
}
