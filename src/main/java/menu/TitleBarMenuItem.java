package menu;

import android.view.MenuItem;

/**
 * An item of a title bar's overflow menu: its text and what a tap on it does.
 */
public final class TitleBarMenuItem {
    public final String title;
    public final MenuItem.OnMenuItemClickListener listener;

    public TitleBarMenuItem(String title, MenuItem.OnMenuItemClickListener listener) {
        this.title = title;
        this.listener = listener;
    }
}
