/*
 * PATH_SEPARATOR splits entries of a path list, such as ':' on Unix, not directory names.
 */
package app.util;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class IoConstants {
    public static final String PATH_SEPARATOR = File.pathSeparator;
    public static final Charset UTF8 = StandardCharsets.UTF_8;
}
