/*
 * Setting item of type 1 with a title in its value map and a checked flag kept as a plain field.
 */
package app.settings.item;

public final class TitleItem extends SettingItem {

  public final String titleKey = "title";

  public final boolean checked;

  public TitleItem(String title, boolean checked) {
    super(1);
    this.checked = checked;
    putValue(titleKey, title);
  }
}
