package matchers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

/** A matcher that keeps the cursor offset of the request prepare announces, for complete to read. */
public abstract class CursorMatcher implements Matcher {
    protected int cursor;

    @Override
    public void prepare(JCCompilationUnit unit, int cursor) {
        this.cursor = cursor;
    }
}
