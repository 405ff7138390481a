/*
 * Setting item of type 6 that stores a value string under "current_value" and owns a SwitchItem
 * built from the title and status.
 */
package app.settings.item;

/**
 * 简单的模型，用于存储有关配置值的信息。
 */
public class ValueItem extends SettingItem {

  public final String valueKey = "current_value";

  public final SwitchItem switchItem;

  public ValueItem(String title, String value, boolean status) {
    super(6);
    switchItem = new SwitchItem(title, status);
    putValue(valueKey, value);
  }
}
