package app.text;

import kotlin.text.StringsKt;

/**
 * Text searches the privacy dialog and the document links use.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The first index of text in chars from startIndex, or -1. The last argument is the mask of
     * the defaulted arguments of the Kotlin call it stands for and changes nothing here.
     */
    public static int indexOf(CharSequence chars, String text, int startIndex, boolean ignoreCase, int defaultsMask) {
        return StringsKt.indexOf(chars, text, startIndex, ignoreCase);
    }

    public static boolean endsWith(CharSequence chars, char c) {
        return StringsKt.endsWith(chars, c, false);
    }
}
