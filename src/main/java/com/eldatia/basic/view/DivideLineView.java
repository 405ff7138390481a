/*
 * Draws a grey horizontal bar lineWidth pixels thick, spanning the full width and centred
 * vertically; a thickness change also requests a new layout, because a wrap-content height depends
 * on it.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分割线: a horizontal line of lineWidth pixels across the view, centred vertically.
 */
public class DivideLineView extends View {

    private final Paint paint = new Paint();
    private int lineWidth = 1;

    public DivideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setLineWidth(int width) {
        // Clamped to at least 1, so a zero or negative width still draws a one-pixel line.
        lineWidth = Math.max(1, width);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap-content height is the line's own width.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(lineWidth, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: height 10 and lineWidth 2 give top 4, so the bar covers 4 to 6; a line thicker
        // than the view gets a negative top and is clipped to the view's bounds.
        float top = (getHeight() - lineWidth) / 2f;
        canvas.drawRect(0, Math.max(0, top), getWidth(), Math.min(getHeight(), top + lineWidth), paint);
    }
}
