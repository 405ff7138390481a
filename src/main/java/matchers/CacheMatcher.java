package matchers;

import cache.BoundedCache;

/** The matcher that works from MatcherRegistry's cache, the same instance the registry holds. */
public final class CacheMatcher implements Matcher {
    public final BoundedCache cache;

    public CacheMatcher(BoundedCache cache) {
        this.cache = cache;
    }
}
