/*
 * Setting item of type 3 that stores a title, an icon entry of -1 and a boxed boolean status under
 * three keys in the inherited value map.
 */
package app.settings.item;

/**
 * 类致力于抽象设置中的布尔值。
 */
public class SwitchItem extends SettingItem {

  public final String iconKey = "icon_resource";

  public final String titleKey = "switch_title";

  public final String statusKey = "select_status";

  public SwitchItem(String title, boolean status) {
    super(3);
    putValue(iconKey, -1);
    putValue(titleKey, title);
    putValue(statusKey, status);
  }
}
