/*
 * Setting item of type 5 that stores a list under "data_item_list" and owns an IconEntranceItem
 * built from the title and createIconProvider(). getDataItemList reads the list back and returns
 * an empty list when the stored value is missing or is not a List.
 */
package app.settings.item;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class DataListItem<D> extends SettingItem {

  public final String listKey = "data_item_list";

  public final IconEntranceItem entrance;

  public DataListItem(String title, List list) {
    super(5);
    // createIconProvider runs inside the constructor, so an override sees its subclass fields
    // still uninitialised; the base version returns null.
    entrance = new IconEntranceItem(title, createIconProvider());
    // putValue rejects null, so passing a null list throws here.
    putValue(listKey, list);
  }

  public Callable<String> createIconProvider() {
    return null;
  }

  public final List<Object> getDataItemList() {
    Object list = getValue(listKey);
    if (!(list instanceof List)) {
      list = null;
    }

    if (list == null) {
      list = Collections.emptyList();
      Intrinsics.checkNotNullExpressionValue(list, "emptyList()");
    }

    return (List<Object>) list;
  }
}
