package app.metrics;

import android.graphics.Paint;

/** The font metrics a blank is measured with: its height is the text's line height. */
public final class BlankMetrics {
    public final Paint.FontMetricsInt fontMetrics;

    public BlankMetrics(Paint.FontMetricsInt fontMetrics) {
        this.fontMetrics = fontMetrics;
    }

    public final int getHeight() {
        return fontMetrics.descent - fontMetrics.ascent;
    }
}
