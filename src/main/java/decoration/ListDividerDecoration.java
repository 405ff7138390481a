/*
 * Draws a line after each item. getItemOffsets reserves a gap below the item when orientation is
 * 1, and to its right for any other value. onDraw fills that gap with the paint colour, one
 * rectangle per attached child.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line of the given thickness (pixels) and colour after each item of a list laid out in
 * the given orientation (1 vertical, 0 horizontal).
 */
public final class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public final int orientation;
    public final int thickness;
    public final Paint paint = new Paint();

    public ListDividerDecoration(Context context, int orientation, int thickness, int color) {
        this.orientation = orientation;
        this.thickness = thickness;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // With thickness 2 and orientation 1, outRect becomes (0, 0, 0, 2), so each item gets 2 px
        // of space below it, the last item included.
        if (orientation == 1) outRect.set(0, 0, 0, thickness);
        else outRect.set(0, 0, thickness, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only children attached now are drawn, so the lines follow the items as the list scrolls.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                // The rectangle spans the child's width, from its bottom edge down by thickness,
                // which is exactly the gap reserved in getItemOffsets.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + thickness, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + thickness, child.getBottom(), paint);
            }
        }
    }
}
