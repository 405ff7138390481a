/*
 * Gives each grid cell a left inset that grows with its column and a fixed bottom inset; both draw
 * hooks are empty, so only the offsets take effect.
 */
package app.imageselect;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import logging.Logger;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;

    public int spacing;

    public int bottomSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, int bottomSpacing) {
        // Invalid arguments are only logged; the values are stored as given.
        if (spanCount <= 0 || spacing < 0 || bottomSpacing < 0) {
            Logger.warn("e", "Argument should not be negative!");
        }
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
        // A view with no holder or no binding position gets -1, which leaves outRect as passed in.
        int viewPosition = holder != null ? holder.getBindingAdapterPosition() : -1;
        if (viewPosition != -1) {
            // The column is the position modulo spanCount: with spanCount 4 and spacing 6,
            // position 6 is column 2 and gets a left inset of 12.
            outRect.left = (viewPosition % spanCount) * spacing;
            outRect.bottom = bottomSpacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
