/*
 * Setting item of type 2 holding a title and an icon entry of -1 in its value map; the icon
 * provider, which may be null, is kept as a separate field.
 */
package app.settings.item;

import java.util.concurrent.Callable;

/**
 * 简单的入口配置模型，附带图标和标题。
 */
public class IconEntranceItem extends SettingItem {

  public final String iconKey = "icon_resource";

  public final String titleKey = "entrance_title";

  public final Callable<String> iconProvider;

  public IconEntranceItem(String title, Callable iconProvider) {
    super(2);
    this.iconProvider = iconProvider;
    // The icon entry always starts at -1; the provider is stored but not called here.
    putValue(iconKey, -1);
    putValue(titleKey, title);
  }
}
