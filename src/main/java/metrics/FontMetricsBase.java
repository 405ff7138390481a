package metrics;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Gives every line it covers the same height: the metrics it holds, copied from the editor's
 * paint and updated when the text is zoomed. The code and the line-number column share one, so
 * their lines stay level.
 */
public class FontMetricsBase implements LineHeightSpan {

    public int top;
    public int ascent;
    public int descent;
    public int bottom;

    public FontMetricsBase(Paint.FontMetricsInt fontMetricsInt) {
        top = fontMetricsInt.top;
        ascent = fontMetricsInt.ascent;
        descent = fontMetricsInt.descent;
        bottom = fontMetricsInt.bottom;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        fm.top = top;
        fm.ascent = ascent;
        fm.descent = descent;
        fm.bottom = bottom;
    }
}
