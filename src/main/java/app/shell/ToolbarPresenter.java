/*
 * Presents a `Toolbar` as an action bar by delegating to a `ToolbarWidgetWrapper` (`decor`).
 * Window-callback traffic goes through a wrapping `ToolbarWindowCallback`, and toolbar item clicks
 * go to `onMenuItemSelected` with feature 0. Menu rebuilds are posted to the toolbar's view group
 * and run `menuRefresher`, which obtains the menu through `ensureMenu`. `ensureMenu` installs the
 * panel and menu callbacks the first time it is called. The flags `menuCreated` and `menuPrepared`
 * make one-time steps happen once per presenter.
 */
package app.shell;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;

import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import java.util.ArrayList;

public final class ToolbarPresenter extends ActionBarBase {
    public boolean menuCreated;
    public boolean menuPrepared;
    public ToolbarWidgetWrapper decor;
    public ToolbarWindowCallback callback;
    public boolean visible;
    /**
     * Receives `onMenuVisibilityChanged` each time `visible` actually flips.
     */
    public ArrayList<FileItemHolder> listeners = new ArrayList<>();
    // Rebuilds the toolbar menu through the window callback
    public final Runnable menuRefresher = new Runnable() {
        @Override
        public final void run() {
            Menu menu = ensureMenu();
            MenuBuilder builder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
            if (builder != null) {
                // Item-changed dispatch is paused while the menu is cleared and refilled, so
                // observers see one change rather than one per item.
                builder.stopDispatchingItemsChanged();
            }
            try {
                menu.clear();
                if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                    // If creating or preparing the panel fails, the menu is emptied again so no
                    // half-built menu stays visible.
                    menu.clear();
                }
            } finally {
                // Runs in `finally` so dispatch is resumed even when a callback throws.
                if (builder != null) {
                    builder.startDispatchingItemsChanged();
                }
            }
        }
    };

    public ToolbarPresenter(Toolbar toolbar, CharSequence title, Window.Callback windowCallback) {
        // The listener reads `callback` when a click happens, so it sees the wrapper assigned a
        // few lines below.
        Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return callback.onMenuItemSelected(0, item);
            }
        };
        decor = new ToolbarWidgetWrapper(toolbar, false);
        callback = new ToolbarWindowCallback(windowCallback);
        decor.setWindowCallback(callback);
        toolbar.setOnMenuItemClickListener(menuListener);
        decor.setWindowTitle(title);
    }

    @Override
    public final void dispatchMenuVisibilityChanged(boolean show) {
        // Repeated calls with the same value do nothing. For example, with `visible` false, `true`
        // sets it and notifies each listener in list order; a second `true` returns at once.
        if (show == visible) return;
        visible = show;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onMenuVisibilityChanged();
        }
    }

    @Override
    public final boolean scheduleMenuUpdate() {
        // Removing before posting leaves at most one pending refresh however often this is called;
        // it always reports true.
        decor.getViewGroup().removeCallbacks(menuRefresher);
        View view = decor.getViewGroup();
        Runnable action = menuRefresher;
        view.postOnAnimation(action);
        return true;
    }

    @Override
    public final void cancelMenuUpdate() {
        decor.getViewGroup().removeCallbacks(menuRefresher);
    }

    /**
     * Callbacks are installed on the wrapper only on the first call; later calls just return the
     * wrapper's menu.
     */
    public final Menu ensureMenu() {
        if (!menuCreated) {
            ToolbarWidgetWrapper decorRef = decor;
            PanelCallback panelCallback = new PanelCallback();
            MenuCallback menuCallback = new MenuCallback();
            decorRef.setMenuCallbacks(panelCallback, menuCallback);
            menuCreated = true;
        }
        return decor.getMenu();
    }

    @Override
    public final Context getContext() {
        return decor.getContext();
    }

    @Override
    public final boolean isOverflowMenuShowing() {
        return decor.isOverflowMenuShowing();
    }

    @Override
    public final boolean collapseExpandedView() {
        if (decor.hasExpandedActionView()) {
            decor.collapseActionView();
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroyMenu() {}

    @Override
    public final boolean performShortcutKey(int keyCode, KeyEvent event) {
        Menu menu = ensureMenu();
        if (menu == null) return false;
        // With no event, device id -1 is used. The menu is put in QWERTY mode unless the keyboard
        // type is 1, which is `KeyCharacterMap.NUMERIC`.
        KeyCharacterMap map = KeyCharacterMap.load((event != null ? event.getDeviceId() : -1));
        menu.setQwertyMode(map.getKeyboardType() != 1);
        return menu.performShortcut(keyCode, event, 0);
    }

    @Override
    public final boolean onKeyUpEvent(KeyEvent event) {
        // Only `ACTION_UP` (1) opens the overflow menu, but the event is reported handled in both
        // cases.
        if (event.getAction() != 1) return true;
        showOverflowMenu();
        return true;
    }

    @Override
    public final boolean showOverflowMenu() {
        return decor.showOverflowMenu();
    }

    @Override
    public final int getDisplayOptions() {
        return decor.getDisplayOptions();
    }

    @Override
    public final void setDisplayHomeAsUp(boolean changed) {}

    @Override
    public final void setHomeButtonEnabled(boolean enable) {}

    @Override
    public final void setTitle(CharSequence title) {
        decor.setWindowTitle(title);
    }

    public final class PanelCallback implements MenuPresenter.Callback {
        /**
         * Set while a close is being dispatched, so a nested `onCloseMenu` call returns instead of
         * dismissing and reporting again.
         */
        public boolean dispatching;

        @Override
        public final boolean onOpenSubMenu(MenuBuilder subMenu) {
            WindowCallbackWrapper cb = callback;
            if (cb != null) {
                // Reports the submenu as opened on feature 108 and claims it; without a callback
                // the submenu open is declined.
                cb.onMenuOpened(108, subMenu);
                return true;
            }
            return false;
        }

        @Override
        public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
            if (dispatching) {
                return;
            }
            dispatching = true;
            decor.dismissPopupMenus();
            if (callback != null) {
                callback.onPanelClosed(108, menu);
            }
            dispatching = false;
        }
    }

    public final class MenuCallback implements MenuBuilder.Callback {
        @Override
        public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
            // Returns false, leaving every item selection unhandled at this level.
            return false;
        }

        @Override
        public final void onMenuModeChange(MenuBuilder menu) {
            // If the overflow menu is showing, the panel is reported closed. Otherwise it is reported open only
            // when prepare succeeds.
            if (callback != null) {
                if (decor.isOverflowMenuShowing()) {
                    callback.onPanelClosed(108, menu);
                } else if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu);
                }
            }
        }
    }

    public final class ToolbarWindowCallback extends WindowCallbackWrapper {
        @Override
        public final View onCreatePanelView(int featureId) {
            // Feature 0 gets a blank view built from the toolbar's context; other features fall
            // through to the wrapped callback.
            if (featureId == 0) {
                return new View(decor.getContext());
            }
            return super.onCreatePanelView(featureId);
        }

        @Override
        public final boolean onPreparePanel(int featureId, View view, Menu menu) {
            boolean result = super.onPreparePanel(featureId, view, menu);
            if (result) {
                // Only the first successful prepare marks the menu prepared. Later ones leave it alone.
                if (!menuPrepared) {
                    decor.setMenuPrepared();
                    menuPrepared = true;
                }
            }
            return result;
        }

        public ToolbarWindowCallback(Window.Callback callback) {
            super(callback);
        }
    }
}
