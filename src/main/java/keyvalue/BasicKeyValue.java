/*
 * Stores settings in the shared MMKV instance KvStore.kvIns, putting every key in its own
 * namespace as prefix_key. Getters read with a default. Setters read the old value, write the new
 * one, and only when MMKV reports success call notifySettingChange, which passes old and new
 * values to the listeners of that prefixed key. setValuesFromJson applies a JSON object by value
 * type and hands nested objects to child stores registered by prefix. kvIns must be set before any
 * read or write, or KvStore.throwUninitialized is reached.
 */
package keyvalue;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger;

import org.json.JSONObject;

import store.KvStore;

public abstract class BasicKeyValue {

    /**
     * Set by calling the abstract getPrefixName during field initialisation, which runs before the
     * subclass's own fields and constructor body. A subclass whose getPrefixName reads its own
     * fields therefore sees them unset here.
     */
    public final String prefix = getPrefixName();
    /**
     * Keys are prefixed keys, not bare ones. The map's monitor guards creating an entry, and each
     * list is guarded by its own monitor.
     */
    public final HashMap<String, List<SettingChangeListener>> settingListeners = new HashMap<>();

    /**
     * Child stores keyed by their prefix; a JSON key equal to a child's prefix is handed to that
     * child.
     */
    public final ConcurrentHashMap<String, BasicKeyValue> kvInstances = new ConcurrentHashMap<>();

    public abstract String getPrefixName();

    public final String getPrefixedKey(String key) {
        // For example, prefix "editor" and key "tabSize" give "editor_tabSize".
        return prefix + "_" + key;
    }

    public final boolean getBooleanValueOrFalse(String key) {
        return getBooleanValue(key, false);
    }

    public final void setBooleanValue(String key, boolean value) {
        String prefixedKey = getPrefixedKey(key);
        Logger.debug("BasicKeyValue", "setValue() called with: key = " + prefixedKey + ", boolean = " + value);
        // The old value is read before the write so listeners receive both; a key that is absent
        // reads as false.
        boolean oldValue = getBooleanValue(key, false);
        KvStore.checkParameter("key", prefixedKey);
        MMKV kv = KvStore.kvIns;
        if (kv == null)
            KvStore.throwUninitialized("kvIns");
        // encode reports whether MMKV stored the value. Listeners run only on success, and they
        // also run when the new value equals the old one.
        if (kv.encode(prefixedKey, value)) {
            notifySettingChange(oldValue, Boolean.valueOf(value), key);
        }
    }

    public final boolean getBooleanValue(String key, boolean defaultValue) {
        String prefixedKey = getPrefixedKey(key);
        KvStore.checkParameter("key", prefixedKey);
        MMKV kv = KvStore.kvIns;
        if (kv == null)
            KvStore.throwUninitialized("kvIns");
        boolean value = kv.decodeBool(prefixedKey, defaultValue);
        Logger.debug("BasicKeyValue", "getBooleanValue() called with: key = " + prefixedKey + ", value = " + value);
        return value;
    }

    /**
     * Unlike the boolean and string setters, this takes the value before the key, and it returns
     * whether the write succeeded.
     */
    public final boolean setIntValue(int value, String key) {
        String prefixedKey = getPrefixedKey(key);
        Logger.debug("BasicKeyValue", "setValue() called with: key = " + prefixedKey + ", int = " + value);
        // An absent key gives an old value of 0 for the notification.
        int defaultValue = getIntValue(0, key);
        KvStore.checkParameter("key", prefixedKey);
        MMKV kv = KvStore.kvIns;
        if (kv == null)
            KvStore.throwUninitialized("kvIns");
        boolean saved = kv.encode(prefixedKey, value);
        if (saved) {
            notifySettingChange(defaultValue, Integer.valueOf(value), key);
        }
        return saved;
    }

    public final int getIntValue(int defaultValue, String key) {
        String prefixedKey = getPrefixedKey(key);
        KvStore.checkParameter("key", prefixedKey);
        MMKV kv = KvStore.kvIns;
        if (kv == null)
            KvStore.throwUninitialized("kvIns");
        int value = kv.decodeInt(prefixedKey, defaultValue);
        Logger.debug("BasicKeyValue", "getIntValue() called with: key = " + prefixedKey + ", value = " + value);
        return value;
    }

    public final void setStringValue(String key, String string) {
        // The string is checked before the key is built or anything is read.
        KvStore.checkParameter("string", string);
        String prefixedKey = getPrefixedKey(key);
        Logger.debug("BasicKeyValue", "setValue() called with: key = " + prefixedKey + ", string = " + string);
        String stringValue = getStringValue(key);
        KvStore.checkParameter("key", prefixedKey);
        MMKV kv = KvStore.kvIns;
        if (kv == null)
            KvStore.throwUninitialized("kvIns");
        if (kv.encode(prefixedKey, string)) {
            notifySettingChange(stringValue, string, key);
        }
    }

    public final String getStringValue(String key) {
        String prefixedKey = getPrefixedKey(key);
        KvStore.checkParameter("key", prefixedKey);
        MMKV kv = KvStore.kvIns;
        if (kv == null)
            KvStore.throwUninitialized("kvIns");
        // A key that holds nothing reads as "", so the first write of a string has an old value.
        String value = kv.decodeString(prefixedKey, "");
        KvStore.checkNotNull(value);
        Logger.debug("BasicKeyValue", "getStringValue() called with: key = " + prefixedKey + ", value = " + value);
        return value;
    }

    /** The name of this store; by default its prefix. */
    public String getStorageName() {
        // Subclasses may override this; it is not final, unlike the other members.
        return getPrefixName();
    }

    /**
     * This and the four other methods ending in 2 only forward to the method of the same name
     * without the suffix, keeping the argument order.
     */
    public final boolean getBooleanValue2(String key, boolean defaultValue) {
        return getBooleanValue(key, defaultValue);
    }

    public final int getIntValue2(int defaultValue, String key) {
        return getIntValue(defaultValue, key);
    }

    public final String getStringValue2(String key) {
        return getStringValue(key);
    }

    public final void registerSettingChangeListener2(String key, SettingChangeListener listener) {
        registerSettingChangeListener(key, listener);
    }

    public final void unregisterSettingChangeListener2(String key, SettingChangeListener listener) {
        unregisterSettingChangeListener(key, listener);
    }

    /**
     * A key that names a registered child prefix must hold a JSON object, which that child then
     * applies. Other keys are written according to the value's runtime type. Values that are not
     * Boolean, Integer, Float, Double, Long or String are skipped.
     */
    public final void setValuesFromJson(JSONObject keyValueJson) {
        try {
            Iterator<String> keys = keyValueJson.keys();
            KvStore.checkExpression("keyValueJson.keys()", keys);
            while (keys.hasNext()) {
                String key = keys.next();
                KvStore.checkExpression("key", key);
                // A JSON key is first looked up as a child prefix. If a child matches,
                // getJSONObject throws JSONException when the value is not an object, and the
                // catch below rethrows it.
                BasicKeyValue kvInstance = kvInstances.get(key);
                if (kvInstance != null) {
                    JSONObject jsonObject = keyValueJson.getJSONObject(key);
                    KvStore.checkExpression("keyValueJson.getJSONObject(key)", jsonObject);
                    kvInstance.setValuesFromJson(jsonObject);
                } else {
                    Object opt = keyValueJson.opt(key);
                    if (opt instanceof Boolean) {
                        setBooleanValue(key, ((Boolean) opt).booleanValue());
                    } else if (opt instanceof Integer) {
                        setIntValue(((Number) opt).intValue(), key);
                    } else if (opt instanceof Float || opt instanceof Double) {
                        float floatValue = ((Number) opt).floatValue();
                        String prefixedKey = getPrefixedKey(key);
                        Logger.debug("BasicKeyValue",
                                "setValue() called with: key = " + prefixedKey + ", float = " + floatValue);
                        String readKey = getPrefixedKey(key);
                        KvStore.checkParameter("key", readKey);
                        MMKV kv = KvStore.kvIns;
                        if (kv == null)
                            KvStore.throwUninitialized("kvIns");
                        // Float and long have no typed setter here, so the old-value read, the
                        // write and the notification are done inline in the same order as
                        // setIntValue. An absent key reads as MMKV's own default for these calls.
                        float oldValue = kv.decodeFloat(readKey);
                        Logger.debug("BasicKeyValue",
                                "getFloatValue() called with: key = " + readKey + ", value = " + oldValue);
                        KvStore.checkParameter("key", prefixedKey);
                        MMKV writeKv = KvStore.kvIns;
                        if (writeKv == null)
                            KvStore.throwUninitialized("kvIns");
                        if (writeKv.encode(prefixedKey, floatValue)) {
                            notifySettingChange(Float.valueOf(oldValue), Float.valueOf(floatValue), key);
                        }
                    } else if (opt instanceof Long) {
                        long longValue = ((Number) opt).longValue();
                        String prefixedKey = getPrefixedKey(key);
                        Logger.debug("BasicKeyValue",
                                "setValue() called with: key = " + prefixedKey + ", long = " + longValue);
                        String readKey = getPrefixedKey(key);
                        KvStore.checkParameter("key", readKey);
                        MMKV kv = KvStore.kvIns;
                        if (kv == null)
                            KvStore.throwUninitialized("kvIns");
                        long oldValue = kv.decodeLong(readKey);
                        Logger.debug("BasicKeyValue",
                                "getLongValue() called with: key = " + readKey + ", value = " + oldValue);
                        KvStore.checkParameter("key", prefixedKey);
                        MMKV writeKv = KvStore.kvIns;
                        if (writeKv == null)
                            KvStore.throwUninitialized("kvIns");
                        if (writeKv.encode(prefixedKey, longValue)) {
                            notifySettingChange(Long.valueOf(oldValue), Long.valueOf(longValue), key);
                        }
                    } else if (opt instanceof String) {
                        setStringValue(key, (String) opt);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, JSONException included, propagates unchanged and unwrapped. Entries
            // applied before the failure stay written.
            throw sneakyThrow(throwable);
        }
    }

    public final void registerSettingChangeListener(String key, SettingChangeListener listener) {
        KvStore.checkParameter("listener", listener);
        Logger.debug("BasicKeyValue",
                "registerSettingChangeListener() called with: key = " + key + ", listener = " + listener);
        String prefixedKey = getPrefixedKey(key);
        List<SettingChangeListener> listeners;
        // Finding or creating the list happens under the map's lock, so two first registrations
        // for the same key end up sharing one list. The add itself is done under that list's lock.
        synchronized (settingListeners) {
            listeners = settingListeners.get(prefixedKey);
            if (listeners == null) {
                listeners = new LinkedList<>();
                settingListeners.put(prefixedKey, listeners);
            }
        }

        synchronized (listeners) {
            // The same listener can be added twice; it is then called twice per change, and one
            // unregister removes only one occurrence.
            listeners.add(listener);
        }
    }

    public final void unregisterSettingChangeListener(String key, SettingChangeListener listener) {
        KvStore.checkParameter("listener", listener);
        Logger.debug("BasicKeyValue",
                "unregisterSettingChangeListener() called with: key = " + key + ", listener = " + listener);
        // A key that never had listeners is ignored.
        List<SettingChangeListener> listeners = settingListeners.get(getPrefixedKey(key));
        if (listeners != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    public final void registerKv(BasicKeyValue kv) {
        KvStore.checkParameter("kv", kv);
        // A store with a prefix already present is ignored, so the first one registered keeps
        // receiving that prefix's JSON.
        if (kvInstances.containsKey(kv.prefix)) {
            return;
        }
        kvInstances.put(kv.prefix, kv);
    }

    public final void notifySettingChange(Object oldValue, Object newValue, String key) {
        Logger.debug("BasicKeyValue",
                "notifySettingChange() called with: key = " + key + ", oldValue = " + oldValue + ", newValue = " + newValue);
        List<SettingChangeListener> listeners = settingListeners.get(getPrefixedKey(key));
        if (listeners != null) {
            List<SettingChangeListener> snapshot;
            synchronized (listeners) {
                // The listeners are copied under the lock and called outside it, so a listener can
                // register or unregister during notification without changing this round. A
                // listener that throws stops the rest, and the exception reaches the setter after
                // the value was already written.
                snapshot = new LinkedList<>(listeners);
            }
            for (SettingChangeListener listener : snapshot) {
                listener.onSettingChanged(oldValue, newValue);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, and the cast is erased, so the
        // original throwable propagates without being declared. This method never returns; callers
        // write throw in front of the call only so the compiler sees the branch end.
        throw (T) thrown;
    }
}
