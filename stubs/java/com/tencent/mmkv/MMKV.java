package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Tencent MMKV (com.tencent:mmkv), whose native library cannot load on a desktop
 * JVM. A key-value store under MMKV's own API names, for the members the app calls: each store
 * (an id in a root directory) is one file of typed values, written through on every change.
 * A value read as another type than it was written gives the default.
 */
public class MMKV {

    private static final Map<String, MMKV> OPENED = new HashMap<>();
    private static String rootDir;

    private final File file;
    private final Properties values = new Properties();

    MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("can't read " + file, e);
            }
        }
    }

    /** Sets the default root directory (files/mmkv) and returns it. */
    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        new File(rootDir).mkdirs();
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return mmkvWithID("mmkv.default", rootDir);
    }

    /** The store of this id in the default root directory. */
    public static MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return mmkvWithID(mmapID, rootDir);
    }

    /** The store of this id in the given directory; one instance per file. */
    public static synchronized MMKV mmkvWithID(String mmapID, String rootPath) {
        File dir = new File(rootPath);
        dir.mkdirs();
        File file = new File(dir, mmapID);
        String key = file.getAbsolutePath();
        MMKV kv = OPENED.get(key);
        if (kv == null) {
            kv = new MMKV(file);
            OPENED.put(key, kv);
        }
        return kv;
    }

    // ---- typed values: stored as "<type>:<text>" ----

    private synchronized boolean put(String key, char type, String text) {
        values.setProperty(key, type + ":" + text);
        return save();
    }

    private synchronized String get(String key, char type) {
        String raw = values.getProperty(key);
        return raw != null && raw.length() >= 2 && raw.charAt(0) == type && raw.charAt(1) == ':'
                ? raw.substring(2) : null;
    }

    private boolean save() {
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean encode(String key, boolean value) {
        return put(key, 'b', String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return put(key, 'i', String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, 'l', String.valueOf(value));
    }

    public boolean encode(String key, float value) {
        return put(key, 'f', String.valueOf(value));
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        return put(key, 's', value);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String text = get(key, 'b');
        return text == null ? defaultValue : Boolean.parseBoolean(text);
    }

    public int decodeInt(String key, int defaultValue) {
        String text = get(key, 'i');
        return text == null ? defaultValue : Integer.parseInt(text);
    }

    public long decodeLong(String key) {
        String text = get(key, 'l');
        return text == null ? 0L : Long.parseLong(text);
    }

    public float decodeFloat(String key) {
        String text = get(key, 'f');
        return text == null ? 0f : Float.parseFloat(text);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        String text = get(key, 's');
        return text == null ? defaultValue : text;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) save();
    }

    // ---- its SharedPreferences.Editor names ----

    public String getString(String key, String defValue) {
        return decodeString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return decodeInt(key, defValue);
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public MMKV putInt(String key, int value) {
        encode(key, value);
        return this;
    }

    public MMKV remove(String key) {
        removeValueForKey(key);
        return this;
    }
}
