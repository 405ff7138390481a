/*
 * Title-bar activity whose bar shows only the quit view; subclasses still supply the content
 * layout.
 */
package app.base;

public abstract class BasicTitleOnlyActivity extends BasicTitleActivity {

    @Override
    public void bindTitleBar(TitleBarHelper titleBarHandler) {
        titleBarHandler.showQuitView();
    }
}
