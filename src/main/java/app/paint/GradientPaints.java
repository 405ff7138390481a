/*
 * Holds the paints and colors for a shadow tinted from one base color. The constructor seeds it
 * with black, and applyColor re-derives the shadow, ambient and spot colors and pushes the shadow
 * color into shadowPaint.
 */
package app.paint;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import color.TranslucentUtils;

public final class GradientPaints {

    public static final int[] gradientColors3 = new int[3];

    public static final float[] gradientPositions3 = {0f, 0.5f, 1f};

    public static final int[] gradientColors4 = new int[4];

    public static final float[] gradientPositions4 = {0f, 0f, 0.5f, 1f};

    public int shadowColor;

    public int ambientColor;

    public int spotColor;

    public final Path outlinePath = new Path();

    public Paint transparentPaint = new Paint();

    public final Paint shadowPaint = new Paint();

    public final Paint blurPaint;

    public final Paint maskPaint;



    public GradientPaints() {

        // shadowPaint is created in its field initializer, which runs before this body, so
        // applyColor can already set its color here.
        applyColor(Color.BLACK);

        transparentPaint.setColor(Color.TRANSPARENT);



        this.blurPaint = new Paint(Paint.DITHER_FLAG);

        blurPaint.setStyle(Paint.Style.FILL);

        // The Paint copy constructor gives maskPaint the same dither flag and fill style as
        // blurPaint.
        this.maskPaint = new Paint(blurPaint);

    }



    public final void applyColor(final int baseColor) {

        this.shadowColor = TranslucentUtils.withAlpha(baseColor, 68);

        this.ambientColor = TranslucentUtils.withAlpha(baseColor, 20);

        this.spotColor = TranslucentUtils.withAlpha(baseColor, 0);

        shadowPaint.setColor(shadowColor);

    }

}
