/*
 * Saves the completion board font size picked in a single-choice dialog. It then refreshes the
 * setting row at the stored adapter position and dismisses the dialog.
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
 * 处理用户在设置页面选中的补全面板字号：保存设置、刷新对应设置项并关闭选择弹窗。
 */
public final class FontSizeSelectListener implements SingleChoiceAdapter.OnItemChangeListener {
  public final SettingsActivity activity;

  public final int position;

  public final SingleChoiceAdapter<FontSizeItem> dialog;

  public FontSizeSelectListener(SettingsActivity activity, int position, SingleChoiceAdapter<FontSizeItem> dialog) {
    this.activity = activity;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public final void onItemChanged(SelectableItem oldSelectItem, SelectableItem newSelectItem) {
    // The cast comes first. A null item passes the cast and is then rejected by
    // checkNotNullParameter, while an item of another type raises ClassCastException.
    FontSizeItem newItem = (FontSizeItem) newSelectItem;
    Intrinsics.checkNotNullParameter(newItem, "newSelectItem");
    final BasicKeyValue aSettings = AppSettings.instance;
    int size = newItem.value;
    // Sizes of zero or below are not saved. The row is still refreshed and the dialog still
    // closes; for example, a value of 0 leaves complete_board_font_size as it was.
    if (size > 0) {
      aSettings.setIntValue(size, "complete_board_font_size");
    }

    activity.settingsAdapter.notifyItemChanged(position);
    dialog.dismiss();
  }
}
