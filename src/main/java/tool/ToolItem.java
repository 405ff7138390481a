package tool;

import android.view.View;

/**
 * One icon of the editor's tool strip: what a tap and a long press do, and whether it shows.
 */
public final class ToolItem {

    public final int iconResId;
    public final View.OnClickListener onClick;
    public final View.OnLongClickListener onLongClick;
    public boolean visible = true;

    public ToolItem(int iconResId, View.OnClickListener onClick, View.OnLongClickListener onLongClick) {
        this.iconResId = iconResId;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }
}
