package app.shell;

import android.content.Context;
import android.view.KeyEvent;

/**
 * An action bar as its window drives it: menu updates and visibility, the overflow menu, keys,
 * title and display options (ToolbarPresenter backs one with a Toolbar).
 */
public abstract class ActionBarBase {
    public abstract void dispatchMenuVisibilityChanged(boolean show);

    public abstract boolean scheduleMenuUpdate();

    public abstract void cancelMenuUpdate();

    public abstract Context getContext();

    public abstract boolean isOverflowMenuShowing();

    public abstract boolean collapseExpandedView();

    public abstract void onDestroyMenu();

    public abstract boolean performShortcutKey(int keyCode, KeyEvent event);

    public abstract boolean onKeyUpEvent(KeyEvent event);

    public abstract boolean showOverflowMenu();

    public abstract int getDisplayOptions();

    public abstract void setDisplayHomeAsUp(boolean enabled);

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract void setTitle(CharSequence title);
}
