/*
 * Builds the settings screen as one recycler list. The adapter's constructor reads stored values
 * from AppSettings, WholeConfig.kv and the compiler installers and appends one item per row.
 * getItemViewType picks a row view for each item, and onBindItem wires listeners into the symbol
 * panel and language switch rows. Edits in the symbol panel flow back through
 * symbolContentChangeListener, which stores the symbols for four languages and rebinds the panel
 * with fresh data. symbolPanelShowListener stores the panel's visibility switch. The adapter, both
 * listeners and the panel state are activity fields, so they exist before initViews attaches the
 * adapter.
 */
package com.prinovik.vide.setting;

import app.log.Logger;

import app.base.BasicTitleOnlyActivity;
import app.base.TitleBarHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config.Dimens;
import app.config.WholeConfig;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import app.settings.item.SettingItem;
import app.settings.item.TitleItem;
import app.settings.item.ValueItem;

import app.dialog.ClickDispatcher;

import app.settings.entry.SymbolPanelSettingItem;
import app.settings.entry.SymbolCountOption;
import app.settings.entry.SymbolCountItem;
import app.settings.entry.FontSizeOption;
import app.settings.entry.SymbolPanelFontItem;
import app.settings.entry.CompleteFontItem;
import app.settings.entry.LanguageItem;
import app.settings.entry.AboutItem;

import java.util.ArrayList;
import java.util.List;

import app.settings.SymbolPanelView;
import app.settings.EmptyItemView;
import app.settings.ImageTextItemView;
import app.settings.NestedItemView;
import app.settings.SwitchItemView;
import app.settings.DividerTextItemView;

import adapter.SimpleRecyclerViewAdapter;
import adapter.ItemViewBinder;

import app.res.ResourceUtils;

import app.interpreter.CompilerLanguage;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.BasicCompilerInterpreter;

import app.compiler.CCompilerInstaller;
import app.compiler.CppCompilerInstaller;

import app.settings.AppSettings;
import keyvalue.BasicKeyValue;
import kotlin.collections.CollectionsKt;

public final class SettingsActivity extends BasicTitleOnlyActivity {

    /** Read by callers when they touch this class before starting it. */
    public static final int initialIndex = 0;

    public static final int STABILITY;

    static {
        STABILITY = 0;
    }

    /**
     * Built during activity construction, so its constructor fills symbolPanelData before any view
     * exists.
     */
    public final SettingsAdapter settingsAdapter = new SettingsAdapter();
    public final SymbolPanelSwitchListener symbolPanelShowListener = new SymbolPanelSwitchListener();

    /**
     * The most recently bound symbol panel row; it stays null until onBindItem meets one, and it
     * is rebound when the symbols change.
     */
    public SymbolPanelView symbolPanelOperateView;
    /**
     * Current data for the symbol panel row, replaced after every symbol edit so later binds show
     * the stored values.
     */
    public ValueItem symbolPanelData;

    public final SymbolPanelView.SymbolContentListener symbolContentChangeListener = new SymbolPanelView.SymbolContentListener() {
        @Override
        public final void onContentChanged(ArrayList newSymbolList) {
            Logger.debug("SettingsActivity", "onSymbolContentChanged() called with: newSymbolList = " + newSymbolList);
            // the edited symbols are stored for every language
            String symbols = CollectionsKt.joinToString(newSymbolList, " ", "", "", -1, "...", null);
            AppSettings settings = AppSettings.INSTANCE;
            // The same joined string is saved under all four languages, so one edit changes every
            // language's symbols.
            settings.setCompilerSymbols(CompilerLanguage.C, symbols);
            settings.setCompilerSymbols(CompilerLanguage.CPP, symbols);
            settings.setCompilerSymbols(CompilerLanguage.JAVA, symbols);
            settings.setCompilerSymbols(CompilerLanguage.PYTHON, symbols);

            // The panel data is rebuilt from storage rather than from the edited list, using the C
            // symbols as the panel's source.
            boolean needShowSymbolPanel = settings.getBooleanValue2("need_show_symbol_panel", false);
            String cSymbolPanelSymbolList = settings.getStringValue2(AppSettings.getSymbolKey(CompilerLanguage.C));
            symbolPanelData = new SymbolPanelSettingItem(cSymbolPanelSymbolList, needShowSymbolPanel);
            // The null check covers an edit that arrives before any panel row has been bound.
            if (symbolPanelOperateView != null) {
                symbolPanelOperateView.bind(symbolPanelData);
            }
        }
    };

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        VerticalLinearLayoutRecyclerView recyclerView = findViewById(R.id.settings_recyclerview);
        recyclerView.setAdapter(settingsAdapter);
        settingsAdapter.itemClickListener = new ClickDispatcher(3, this);
    }

    @Override
    public final void bindTitleBar(TitleBarHelper titleBarHelper) {
        titleBarHelper.showQuitView();
        titleBarHelper.setTitle(Dimens.getString(R.string.setting_activity_title));
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.activity_settings;
    }

    public final class SettingsAdapter extends SimpleRecyclerViewAdapter {

        @Override
        public final int getItemViewType(int position) {
            // A missing item or an item with a null type falls back to type 0, which
            // createItemView turns into an empty row.
            SettingItem settingItem = (SettingItem) getItem(position);
            Integer currentViewType = settingItem == null ? null : settingItem.type;
            return currentViewType == null ? 0 : currentViewType.intValue();
        }

        @Override
        public final ItemViewBinder createItemView(int viewType, RecyclerView parent) {
            View contentView;
            ItemViewBinder dataBinder;
            // Type 1 is a divider text row, 2 image text, 3 switch, 5 nested, 6 symbol panel; any
            // other type, such as 0 or 4, gets an empty row.
            if (viewType != 1) {
                if (viewType != 2) {
                    if (viewType != 3) {
                        if (viewType != 5) {
                            if (viewType != 6) {
                                final Context context = parent.getContext();
                                EmptyItemView emptyItemView = new EmptyItemView(context);
                                contentView = emptyItemView;
                                dataBinder = emptyItemView;
                            } else {
                                final Context context = parent.getContext();
                                SymbolPanelView symbolPanelView = new SymbolPanelView(context);
                                contentView = symbolPanelView;
                                dataBinder = symbolPanelView;
                            }
                        } else {
                            final Context context = parent.getContext();
                            NestedItemView nestedItemView = new NestedItemView(context);
                            contentView = nestedItemView;
                            dataBinder = nestedItemView;
                        }
                    } else {
                        final Context context = parent.getContext();
                        SwitchItemView switchItemView = new SwitchItemView(context);
                        contentView = switchItemView;
                        dataBinder = switchItemView;
                    }
                } else {
                    final Context context = parent.getContext();
                    ImageTextItemView imageTextItemView = new ImageTextItemView(context);
                    contentView = imageTextItemView;
                    dataBinder = imageTextItemView;
                }
            } else {
                final Context context = parent.getContext();
                DividerTextItemView dividerTextItemView = new DividerTextItemView(context);
                contentView = dividerTextItemView;
                dataBinder = dividerTextItemView;
            }
            // Every row fills the width (-1) and wraps its height (-2), with Dimens.itemMargin
            // above and below it.
            int margin = Dimens.itemMargin;
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
            params.topMargin = margin;
            params.bottomMargin = margin;
            contentView.setLayoutParams(params);
            return dataBinder;
        }

        @Override
        public final void onBindItem(SimpleRecyclerViewAdapter.SimpleViewHolder holder, Object value, int position) {
            SettingItem item = (SettingItem) value;

            View contentView = holder.itemView;
            // Panel rows are matched by view class rather than by item, and the view is kept in
            // symbolPanelOperateView so edits can rebind it later.
            if (contentView instanceof SymbolPanelView) {
                ((SymbolPanelView) contentView).setSymbolContentChangeListener(symbolContentChangeListener);

                symbolPanelOperateView = (SymbolPanelView) holder.itemView;
                symbolPanelOperateView.setSymbolPanelShowChangeListener(symbolPanelShowListener);
                // Binds the activity's current symbolPanelData, not the item passed in, so
                // rebinding after an edit shows the refreshed stored state.
                symbolPanelOperateView.bind(symbolPanelData);
            } else if (item instanceof LanguageItem && contentView instanceof SwitchItemView) {
                ((SwitchItemView) contentView).setSwitchCheckedChangeListener(new BatchToggleListener(SettingsActivity.this, item, holder));
            }
        }

        /**
         * The order of the appendItems calls is the display order: editor title, symbol panel, row
         * count, panel font, completion font, runtime title, language switches, common title,
         * night mode, about.
         */
        public SettingsAdapter() {
            super();
            SettingItem[] editorItems = new SettingItem[1];
            String subtitleEditor = ResourceUtils.getString(R.string.subtitle_editor);
            editorItems[0] = new TitleItem(subtitleEditor, false);
            appendItems(true, editorItems);

            BasicKeyValue settings = AppSettings.INSTANCE;
            // The panel is hidden by default, and its symbol list is read from the C key, the same
            // source the edit listener rereads.
            boolean needShowSymbolPanel = settings.getBooleanValue2("need_show_symbol_panel", false);
            String cSymbolPanelSymbolList = settings.getStringValue2(AppSettings.getSymbolKey(CompilerLanguage.C));
            symbolPanelData = new SymbolPanelSettingItem(cSymbolPanelSymbolList, needShowSymbolPanel);
            appendItems(true, new SettingItem[]{symbolPanelData});

            SettingItem[] rowCountItems = new SettingItem[1];
            // The stored row count defaults to 2. Options run from 1 to 4, and only the one equal
            // to the stored value is marked, so a stored 7 marks none.
            int storageValue = settings.getIntValue2(2, "symbol_panel_rows_count");
            ArrayList<SymbolCountOption> options = new ArrayList<>();
            for (int rows = 1; rows <= 4; rows++) {
                options.add(new SymbolCountOption(rows, storageValue == rows));
            }
            rowCountItems[0] = new SymbolCountItem(options);
            appendItems(true, rowCountItems);

            SettingItem[] symbolFontItems = new SettingItem[1];
            int symbolFontSize = settings.getIntValue2(15, "symbol_panel_font_size");
            ArrayList<FontSizeOption> arrayList = new ArrayList<>();
            // Offers sizes 8 through 24, seventeen options; the item is created once the 24 option
            // is added. With the default 15 the 15 option is marked.
            for (int i = 8; i < 25; i++) {
                arrayList.add(new FontSizeOption(i, symbolFontSize == i));
                if (i == 24) {
                    symbolFontItems[0] = new SymbolPanelFontItem(arrayList);
                    break;
                }
            }
            appendItems(true, symbolFontItems);

            SettingItem[] completeFontItems = new SettingItem[1];
            int completeFontSize = settings.getIntValue2(15, "complete_board_font_size");
            ArrayList<FontSizeOption> cListNew = new ArrayList<>();
            // Same 8 to 24 range for the completion board font, with its own stored key and a
            // default of 15.
            for (int i = 8; i < 25; i++) {
                cListNew.add(new FontSizeOption(i, completeFontSize == i));
                if (i == 24) {
                    completeFontItems[0] = new CompleteFontItem(cListNew);
                    break;
                }
            }
            appendItems(true, completeFontItems);

            SettingItem[] envTitleItems = new SettingItem[1];
            String envTitle = ResourceUtils.getString(R.string.subtitle_compiler_runtime_env);
            envTitleItems[0] = new TitleItem(envTitle, true);
            appendItems(true, envTitleItems);

            // C and C++ share one switch, every other language gets its own
            ArrayList<CompilerLanguage> remainEnvLanguages = new ArrayList<>(CompilerLanguage.getAllLanguages());
            ArrayList<CompilerLanguage> integrateEnvLanguages = new ArrayList<>();
            if (remainEnvLanguages.contains(CompilerLanguage.C)) {
                integrateEnvLanguages.add(CompilerLanguage.C);
                remainEnvLanguages.remove(CompilerLanguage.C);
            }
            if (remainEnvLanguages.contains(CompilerLanguage.CPP)) {
                integrateEnvLanguages.add(CompilerLanguage.CPP);
                remainEnvLanguages.remove(CompilerLanguage.CPP);
            }
            if (!integrateEnvLanguages.isEmpty()) {
                SettingItem[] integrateEnvItems = new SettingItem[1];
                // The shared C/C++ switch shows as enabled only when both the C and C++ installers
                // report installed.
                boolean enable = CCompilerInstaller.INSTANCE.isInstalled() && CppCompilerInstaller.INSTANCE.isInstalled();
                integrateEnvItems[0] = new LanguageItem(enable, integrateEnvLanguages);
                appendItems(true, integrateEnvItems);
            }
            for (CompilerLanguage language : remainEnvLanguages) {
                SettingItem[] languageItems = new SettingItem[1];
                List singleLanguage = CollectionsKt.listOf(language);
                // Each other language reads its enabled state from its interpreter in the
                // manager's interpreters map.
                boolean enable = ((BasicCompilerInterpreter) CompilerInterpreterManager.Holder.INSTANCE.interpreters.get(language)).isInstalled();
                languageItems[0] = new LanguageItem(enable, singleLanguage);
                appendItems(true, languageItems);
            }

            SettingItem[] commonTitleItems = new SettingItem[1];
            String title = ResourceUtils.getString(R.string.subtitle_common);
            commonTitleItems[0] = new TitleItem(title, true);
            appendItems(true, commonTitleItems);

            // The night mode (-1 follows the system, 1 off, 2 on), marked against the stored value.
            int nightMode = WholeConfig.kv.decodeInt("night_mode_value", -1);
            ArrayList<options.NightModeItem> nightModes = new ArrayList<>();
            nightModes.add(new options.NightModeItem(ResourceUtils.getString(R.string.night_mode_follow_system), -1, nightMode == -1));
            nightModes.add(new options.NightModeItem(ResourceUtils.getString(R.string.night_mode_off), 1, nightMode == 1));
            nightModes.add(new options.NightModeItem(ResourceUtils.getString(R.string.night_mode_on), 2, nightMode == 2));
            appendItems(true, new SettingItem[]{new settingitems.NightModeItem(nightModes)});

            SettingItem[] aboutItems = new SettingItem[1];
            // The about row is filled from the sources loaded by AboutItem.Source.load.
            List sourceList = AboutItem.Source.load();
            aboutItems[0] = new AboutItem(sourceList);
            appendItems(true, aboutItems);
        }
    }
}
