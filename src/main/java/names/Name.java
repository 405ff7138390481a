package names;

/**
 * The name of a tree node (element, start tag or named node): its characters.
 */
public interface Name extends CharSequence {
}
