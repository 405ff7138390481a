/*
 * A solid-color drawable whose intrinsic size equals its bounds, so an ImageView lays it out at
 * the size passed in, with negative sizes made positive. The no-argument form leaves the bounds
 * empty, giving zero size.
 */
package app.imageloader;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import app.config.Dimens;

/**
 * 图像的临时占位符,默认使用浅灰色,
 * 或传入一个颜色设置指定的颜色,可用于自定义加载图片
 */
public final class PlaceholderDrawable extends ColorDrawable {
    /**
     * Both sizes are half the screen width, read once when the class loads.
     */
    public static final int halfSize = Dimens.getScreenWidth() / 2;
    public static final int defaultSize = halfSize;

    public PlaceholderDrawable(int color, int width, int height) {
        super(color);
        setBounds(0, 0, width < 0 ? -width : width, height < 0 ? -height : height);
    }

    public PlaceholderDrawable() {
        super(Color.LTGRAY);
    }

    @Override
    public final int getIntrinsicHeight() {
        Rect bounds = getBounds();
        return bounds.bottom - bounds.top;
    }

    @Override
    public final int getIntrinsicWidth() {
        Rect bounds = getBounds();
        return bounds.right - bounds.left;
    }
}
