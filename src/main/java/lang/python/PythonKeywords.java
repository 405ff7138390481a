/*
 * Holds Python's 35 reserved words, including the capitalised False, None and True and the async
 * and await pair, as a fixed list.
 */
package lang.python;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Python's keywords and the built-in names shown with them.
 */
public final class PythonKeywords {

    /**
     * Wrapping Arrays.asList in unmodifiableList makes add, remove and set throw
     * UnsupportedOperationException. contains is a linear scan.
     */
    public static final List<String> keywords = Collections.unmodifiableList(Arrays.asList(
        "False", "None", "True", "and", "as", "assert", "async", "await", "break", "class",
        "continue", "def", "del", "elif", "else", "except", "finally", "for", "from", "global",
        "if", "import", "in", "is", "lambda", "nonlocal", "not", "or", "pass", "raise", "return",
        "try", "while", "with", "yield"));

    private PythonKeywords() {
    }
}
