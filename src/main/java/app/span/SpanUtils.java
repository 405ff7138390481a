package app.span;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Text span helpers.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * Makes length characters from start a link that runs action when tapped; a start below 0
     * (text not found) leaves the text as it is.
     */
    public static void setClickSpan(Spannable text, int start, int length, Runnable action) {
        if (start < 0) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.run();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(false);
            }
        }, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
