package matchers;

/** One of the type matchers that expression.resolve.MatcherRegistry keeps in order. */
public interface Matcher {
}
