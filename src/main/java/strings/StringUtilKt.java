package strings;

import support.Checks;

/**
 * The Kotlin null checks and string helpers under the name the data loaders and the course pages
 * call them by (name first, value second, as in {@link Checks}), and whether an address is absolute.
 */
public final class StringUtilKt extends Checks {
    private StringUtilKt() {
    }

    /** An address with a scheme ("http://...", "file://...") is absolute; any other is relative. */
    public static boolean isAbsoluteUrl(String url) {
        return url != null && url.contains("://");
    }
}
