package app.shell;

/**
 * Told when the action bar's menu is shown or hidden (ToolbarPresenter.listeners).
 */
public interface FileItemHolder {
    void onMenuVisibilityChanged();
}
