package editview;

import android.widget.TextView;

import app.util.BitmapUtils;
import editor.view.CodeEditorView2;

/**
 * Scrolls the code view to each tile of a long screenshot, past its own scroll limits.
 */
public final class EditorViewDrawer implements BitmapUtils.ViewDrawer {

    @Override
    public void drawAt(TextView view, int x, int y) {
        ((CodeEditorView2) view).superScrollTo(x, y);
    }
}
