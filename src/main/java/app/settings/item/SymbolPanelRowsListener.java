/*
 * Saves the symbol panel row count picked in a single-choice dialog, then refreshes the setting
 * row at the stored adapter position and dismisses the dialog.
 */
package app.settings.item;

import app.symbol2.SelectableItem;
import app.symbol2.SingleChoiceAdapter;

import com.prinovik.vide.setting.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import keyvalue.BasicKeyValue;

import options.RowsCountItem;

import app.settings.AppSettings;

/**
 * 处理用户在设置页面选中的符号面板行数：保存设置、刷新对应设置项并关闭选择弹窗。
 */
public final class SymbolPanelRowsListener implements SingleChoiceAdapter.OnItemChangeListener {
  public final SettingsActivity activity;

  public final int position;

  public final SingleChoiceAdapter<RowsCountItem> dialog;

  public SymbolPanelRowsListener(SettingsActivity activity, int position, SingleChoiceAdapter<RowsCountItem> dialog) {
    this.activity = activity;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public final void onItemChanged(SelectableItem oldSelectItem, SelectableItem newSelectItem) {
    // A null item passes the cast and is rejected by the null check; an item of another type
    // raises ClassCastException.
    RowsCountItem newItem = (RowsCountItem) newSelectItem;
    Intrinsics.checkNotNullParameter(newItem, "newSelectItem");
    final BasicKeyValue aSettings = AppSettings.instance;
    int rows = newItem.value;
    // A count of zero or below leaves "symbol_panel_rows_count" unchanged, but the row refresh and
    // the dialog dismissal below still happen.
    if (rows > 0) {
      aSettings.setIntValue(rows, "symbol_panel_rows_count");
    }

    activity.settingsAdapter.notifyItemChanged(position);
    dialog.dismiss();
  }
}
