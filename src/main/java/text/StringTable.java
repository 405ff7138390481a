package text;

/**
 * A table of strings read by index (androidx.activity.result.StaticHelpers.storeAndLookup).
 */
public interface StringTable {
    String getString(int index);
}
