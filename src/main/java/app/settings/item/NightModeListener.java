/*
 * Saves the night mode picked in a single-choice dialog to the shared MMKV store, and applies it
 * only when the write reports success. In either case it then refreshes the setting row at the
 * stored position and closes the dialog.
 */
package app.settings.item;

import app.symbol2.SelectableItem;
import app.symbol2.SingleChoiceAdapter;

import com.prinovik.vide.setting.SettingsActivity;
import com.tencent.mmkv.MMKV;

import app.theme.NightModeHelper;

import app.config.WholeConfig;

import options.NightModeItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * 处理用户在设置页面选中的夜间模式：保存到 MMKV，保存成功后应用该模式，
 * 再刷新对应设置项并关闭选择弹窗。
 */
public final class NightModeListener implements SingleChoiceAdapter.OnItemChangeListener {
  public final SettingsActivity activity;

  public final int position;

  public final SingleChoiceAdapter<NightModeItem> dialog;

  public NightModeListener(SettingsActivity activity, int position, SingleChoiceAdapter<NightModeItem> dialog) {
    this.activity = activity;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public final void onItemChanged(SelectableItem oldSelectItem, SelectableItem newSelectItem) {
    NightModeItem newItem = (NightModeItem) newSelectItem;
    Intrinsics.checkNotNullParameter(newItem, "newSelectItem");
    // This int is written under "night_mode_value" and, on success, passed unchanged to
    // NightModeHelper.
    int switchValue = newItem.value;
    MMKV kvIns = WholeConfig.kv;
    // If the default store is not set up this path ends in an exception and nothing below runs.
    if (kvIns == null) {
      Intrinsics.throwUninitializedPropertyAccessException("kvIns");
      // The helper call above always throws; this line only ends the branch for flow analysis.
      throw null;
    }

    final boolean success = kvIns.encode("night_mode_value", switchValue);
    // If encode returns false, the mode is neither saved nor applied, yet the row is still
    // refreshed and the dialog still closes.
    if (success) {
      NightModeHelper.setNightMode(switchValue);
    }

    activity.settingsAdapter.notifyItemChanged(position);
    dialog.dismiss();
  }
}
