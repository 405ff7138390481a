/*
 * Base model for setting rows: an int type code fixed at construction and a string-keyed value map
 * that subclasses fill in their constructors. putValue rejects null keys and null values, so
 * entries stored through it are never null.
 */
package app.settings.item;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public class SettingItem {

  public final int type;

  public final HashMap<String, Object> values = new HashMap<>();

  public SettingItem(int type) {
    this.type = type;
  }

  public final Object getValue(String key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return values.get(key);
  }

  public final void putValue(String key, Object value) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(value, "value");
    values.put(key, value);
  }
}
