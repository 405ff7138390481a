package app.settings.item;

import j1.a_2;

import java.util.HashMap;

/**
 * Base settings model; each subclass fixes type and keeps its fields in values under string keys.
 */
public class SettingItem {

  public final int type;

  public final HashMap<String, Object> values = new HashMap<>();

  public SettingItem(int type) {
    this.type = type;
  }

  public final Object getValue(String key) {
    a_2.q("key", key);
    return values.get(key);
  }

  public final void putValue(String key, Object value) {
    a_2.q("key", key);
    a_2.q("value", value);
    values.put(key, value);
  }
}
