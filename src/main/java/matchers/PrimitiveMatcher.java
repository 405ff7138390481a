package matchers;

/** The matcher for primitive types; needs no class manager. */
public final class PrimitiveMatcher implements Matcher {
}
