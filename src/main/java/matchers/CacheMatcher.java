package matchers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import cache.BoundedCache;
import expression.resolve.ExpressionPath;

/** The matcher that works from MatcherRegistry's cache, the same instance the registry holds. */
public final class CacheMatcher extends CursorMatcher {
    public final BoundedCache cache;

    public CacheMatcher(BoundedCache cache) {
        this.cache = cache;
    }


    /**
     * Keeps what the matchers before it found for a prefix at a line and column, for the last few;
     * when they found nothing this time (the text around no longer resolves), the kept items, whose
     * edits replace the same span, come back.
     */
    @Override
    public boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList items) {
        int line = unit.lineMap.getLineNumber(cursor);
        String key = prefix.trim() + "@" + line + ":" + (cursor - unit.lineMap.getStartPosition(line));
        if (!items.isEmpty()) {
            cache.put(key, new ArrayList(items));
            return false;
        }
        ArrayList kept = (ArrayList) cache.get(key);
        if (kept == null) {
            return false;
        }
        items.addAll(kept);
        return true;
    }
}
