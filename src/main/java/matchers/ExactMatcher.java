package matchers;

/** The matcher MatcherRegistry puts first; one shared instance. */
public final class ExactMatcher implements Matcher {
    public static final ExactMatcher INSTANCE = new ExactMatcher();

    private ExactMatcher() {
    }
}
