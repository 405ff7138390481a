/*
 * width is the display density rounded to whole pixels, and at least 1 px: density 2.625 gives 3
 * and density 0.75 gives 1. getItemOffsets reserves width pixels to the right of each tab. onDraw
 * fills that gap with divide_color over the tab's full height, once for each attached child.
 */
package filelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;

/**
 * A thin line after each file tab.
 */
public final class FileListItemDecoration extends RecyclerView.ItemDecoration {

    public final Paint paint = new Paint();
    public final int width;

    public FileListItemDecoration(Context context) {
        paint.setColor(context.getColor(R.color.divide_color));
        width = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, width, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom(), paint);
        }
    }
}
