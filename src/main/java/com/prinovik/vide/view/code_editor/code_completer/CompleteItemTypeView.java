/*
 * Draws a square label over a rounded, coloured background to show the kind of a completion item.
 * setCompleteItemType sets the text and the paint colour. onMeasure forces the view square,
 * onLayout sizes the background rectangle and corner radius from that size, and onDraw paints the
 * rectangle before the text so the label sits on top.
 */
package com.prinovik.vide.view.code_editor.code_completer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.eldatia.basic.view.BasicTextView;

import app.completion.CompleteItemType;
import kotlin.jvm.internal.Intrinsics;

public final class CompleteItemTypeView extends BasicTextView {

    public final Paint paint;
    public final RectF bounds;
    /**
     * Set in onLayout to a quarter of the shorter side.
     */
    public float cornerRadius;

    public CompleteItemTypeView(Context context, AttributeSet attr) {
        super(context, attr);
        bounds = new RectF();
        paint = new Paint();
        setTypeface(Typeface.MONOSPACE);
        paint.setAntiAlias(true);
    }

    private final void setItemTypeBackgroundColor(int color) {
        paint.setColor(color);
        // Invalidates so the new colour is drawn.
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Drawn before super.onDraw so the text is painted over the background.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // For example, a 40 by 40 view gets a radius of 10.
        cornerRadius = (float) Math.min(width, height) / 4.0f;
        RectF rectF = bounds;
        rectF.left = 0.0f;
        rectF.top = 0.0f;
        rectF.right = (float) width;
        rectF.bottom = (float) height;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Keep the view square
        if (measuredWidth != measuredHeight) {
            int max = Math.max(measuredWidth, measuredHeight);
            int intExactly = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
            super.onMeasure(MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY), intExactly);
        }
    }

    public final void setCompleteItemType(CompleteItemType completeItemType) {
        int rgb;
        Intrinsics.checkNotNullParameter(completeItemType, "completeItemType");

        setText(completeItemType.label);
        int ordinal = completeItemType.ordinal();
        // The colour is chosen by the enum's ordinal, so reordering CompleteItemType changes the
        // colours. Ordinals 5 and 6 share one colour.
        switch (ordinal) {
            case 0:
                rgb = Color.rgb(192, 151, 225);
                break;
            case 1:
                rgb = Color.rgb(205, 181, 243);
                break;
            case 2:
                rgb = Color.rgb(105, 201, 227);
                break;
            case 3:
                rgb = Color.rgb(134, 202, 122);
                break;
            case 4:
                rgb = Color.rgb(252, 203, 125);
                break;
            case 5:
            case 6:
                rgb = Color.rgb(255, 178, 194);
                break;
            case 7:
                rgb = Color.rgb(202, 202, 202);
                break;
            default:
                // Any other ordinal gets 0, a fully transparent colour, so no background shows.
                rgb = 0;
        }
        setItemTypeBackgroundColor(rgb);
    }
}
