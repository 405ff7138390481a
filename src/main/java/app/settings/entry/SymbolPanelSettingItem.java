package app.settings.entry;

import app.res.ResourceUtils;
import app.settings.item.ValueItem;

import com.prinovik.cppcoding.R;

/**
 * The settings page's symbol panel row: whether the panel shows, and its symbols.
 */
public final class SymbolPanelSettingItem extends ValueItem {

    public SymbolPanelSettingItem(String symbols, boolean enable) {
        super(ResourceUtils.getString(R.string.symbol_panel_setting_title), symbols, enable);
    }
}
