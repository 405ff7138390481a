package app.settings.entry;

import java.util.List;

/**
 * The settings page's completion board font-size row.
 */
public final class CompleteFontItem extends settingitems.FontSizeItem {

    public CompleteFontItem(List<? extends options.FontSizeItem> choices) {
        super(choices);
    }
}
