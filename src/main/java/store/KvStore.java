package store;

import com.tencent.mmkv.MMKV;

/**
 * The key-value store the settings stores (BasicKeyValue) read and write: the default store,
 * set at start-up by NecessaryLaunchTask. Also the null checks those stores make.
 */
public final class KvStore {

    public static MMKV kvIns;

    private KvStore() {
    }

    public static void checkParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkExpression(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
