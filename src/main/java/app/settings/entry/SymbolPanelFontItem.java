package app.settings.entry;

import java.util.List;

/**
 * The settings page's symbol panel font-size row.
 */
public final class SymbolPanelFontItem extends settingitems.SymbolPanelFontSizeItem {

    public SymbolPanelFontItem(List<? extends options.FontSizeItem> choices) {
        super(choices);
    }
}
