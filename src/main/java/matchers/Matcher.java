package matchers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import expression.resolve.ExpressionPath;

/** One of the type matchers that expression.resolve.MatcherRegistry keeps in order. */
public interface Matcher {
    /** Takes the parsed text and the cursor offset of the request about to be completed. */
    void prepare(JCCompilationUnit unit, int cursor);

    /**
     * Adds completion items for the expression that ends at the cursor (prefix is its text) and
     * tells whether this matcher had anything to offer for it.
     */
    boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList items);
}
