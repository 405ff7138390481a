package matchers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import app.classes.ReflectClassManager;

/** A matcher that keeps the cursor offset of the request prepare announces, for complete to read. */
public abstract class CursorMatcher implements Matcher {
    protected int cursor;

    @Override
    public void prepare(JCCompilationUnit unit, int cursor) {
        this.cursor = cursor;
    }

    /** The request after "target.", its target resolved; null when the cursor is not after a dot. */
    protected final CompletionQuery memberQuery(JCCompilationUnit unit, String prefix, ReflectClassManager context) {
        CompletionQuery query = new CompletionQuery(unit, cursor, prefix);
        if (!query.isMember()) {
            return null;
        }
        query.resolveTarget(context);
        return query;
    }
}
