package text;

/**
 * A table of strings read by index (androidx.activity.result.d.storeAndLookup).
 */
public interface StringTable {
    String getString(int index);
}
