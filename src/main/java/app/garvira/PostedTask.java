package app.garvira;

import android.view.View;

import app.settings.SymbolPanelView;
import app.settings.item.SwitchItem;
import app.settings.item.ValueItem;

/**
 * A task posted to run after a view is bound. Kind 6: the symbol panel setting shows its symbol
 * list, without animation, only while the item's switch is on.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PostedTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 6) {
            SwitchItem switchItem = ((ValueItem) first).switchItem;
            SymbolPanelView panel = (SymbolPanelView) second;
            boolean shown = Boolean.TRUE.equals(switchItem.getValue(switchItem.statusKey));
            panel.symbolList.setVisibility(shown ? View.VISIBLE : View.GONE);
            panel.animationWrapper.isShowing = shown;
        }
    }
}
