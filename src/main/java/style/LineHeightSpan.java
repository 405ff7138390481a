package style;

import android.graphics.Paint;

/** Gives the lines it spans the given font metrics, so an editor's lines match a text view's. */
public final class LineHeightSpan implements android.text.style.LineHeightSpan {
    public final Paint.FontMetricsInt metrics;

    public LineHeightSpan(Paint.FontMetricsInt metrics) {
        this.metrics = metrics;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        fm.top = metrics.top;
        fm.ascent = metrics.ascent;
        fm.descent = metrics.descent;
        fm.bottom = metrics.bottom;
    }
}
