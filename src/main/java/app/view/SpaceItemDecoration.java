/*
 * Gives each list item a gap before it, measured in pixels: edgeSpace for adapter position 0 and
 * space for every other item. The gap goes above the item in vertical mode and to its left
 * otherwise.
 */
package app.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a list's items: space between items along the orientation (1 vertical, 0 horizontal)
 * and edgeSpace before the first one.
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int space;
    public final int edgeSpace;

    public SpaceItemDecoration(Context context, int orientation, int space, int edgeSpace) {
        this.orientation = orientation;
        this.space = space;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 8 and edgeSpace 16, item 0 gets 16 px and item 1 gets 8. A view with no
        // adapter position (-1) also gets space.
        int before = parent.getChildAdapterPosition(view) == 0 ? edgeSpace : space;
        // Any orientation other than 1 is treated as horizontal.
        if (orientation == 1) {
            outRect.set(0, before, 0, 0);
        } else {
            outRect.set(before, 0, 0, 0);
        }
    }
}
