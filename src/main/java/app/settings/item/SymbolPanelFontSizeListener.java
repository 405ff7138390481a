/*
 * Saves the symbol panel font size picked in a single-choice dialog, then refreshes the setting
 * row at the stored adapter position and dismisses the dialog.
 */
package app.settings.item;

import app.symbol2.SelectableItem;
import app.symbol2.SingleChoiceAdapter;

import com.prinovik.vide.setting.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import keyvalue.BasicKeyValue;

import options.FontSizeItem;

import app.settings.AppSettings;

/**
 * 处理用户在设置页面选中的符号面板字号：保存设置、刷新对应设置项并关闭选择弹窗。
 */
public final class SymbolPanelFontSizeListener implements SingleChoiceAdapter.OnItemChangeListener {
  public final SettingsActivity activity;

  public final int position;

  public final SingleChoiceAdapter<FontSizeItem> dialog;

  public SymbolPanelFontSizeListener(SettingsActivity activity, int position, SingleChoiceAdapter<FontSizeItem> dialog) {
    this.activity = activity;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public final void onItemChanged(SelectableItem oldSelectItem, SelectableItem newSelectItem) {
    // A null item passes the cast and is rejected by the null check; an item of another type
    // raises ClassCastException.
    FontSizeItem newItem = (FontSizeItem) newSelectItem;
    Intrinsics.checkNotNullParameter(newItem, "newSelectItem");
    final BasicKeyValue aSettings = AppSettings.instance;
    int size = newItem.value;
    // Values of zero or below leave "symbol_panel_font_size" unchanged, but the row refresh and
    // the dialog dismissal below still happen.
    if (size > 0) {
      aSettings.setIntValue(size, "symbol_panel_font_size");
    }

    activity.settingsAdapter.notifyItemChanged(position);
    dialog.dismiss();
  }
}
