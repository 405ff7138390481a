/*
 * Draw callback that scrolls a line-number view to the given offset. The view must be a
 * CodeLineShowView, and scrollEnabled is switched on only around the scrollTo call.
 */
package editor;

import android.widget.TextView;

import app.util.BitmapUtils;

import com.prinovik.vide.view.code_editor.CodeLineShowView;

public final class ScrollSyncCallback implements BitmapUtils.ViewDrawer {
    @Override
    public final void drawAt(TextView view, int x, int y) {
        CodeLineShowView lineShowView = (CodeLineShowView) view;
        lineShowView.scrollEnabled = true;
        lineShowView.scrollTo(x, y);
        lineShowView.scrollEnabled = false;
    }
}
