package text;

/** Word rules of the code completion: what a word is made of and which words a prefix picks. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** Letters, digits and '_' make up a word. */
    public static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /** Whether the word begins with the typed prefix. */
    public static boolean matchesPrefix(String word, String prefix) {
        return word != null && prefix != null && word.startsWith(prefix);
    }
}
