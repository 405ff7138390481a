/*
 * Saves the symbol panel's visibility switch under need_show_symbol_panel, the key that
 * SettingsActivity reads to build the symbol panel row.
 */
package com.prinovik.vide.setting;

import android.widget.CompoundButton;

import app.widget.CheckedChangeListener;

import app.settings.AppSettings;

public final class SymbolPanelSwitchListener extends CheckedChangeListener {

    public SymbolPanelSwitchListener() {
        super(false);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.INSTANCE.setBooleanValue("need_show_symbol_panel", isChecked);
    }
}
