package matchers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import expression.resolve.ExpressionPath;

/** The matcher for primitive types; needs no class manager. */
public final class PrimitiveMatcher extends CursorMatcher {
    private static final String[] NAMES = {"boolean", "byte", "char", "double", "float", "int", "long", "short", "void"};

    /** A bare identifier: the primitive type names that start with it. */
    @Override
    public boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList items) {
        CompletionQuery query = new CompletionQuery(unit, cursor, prefix);
        if (query.isMember() || query.typed.isEmpty()) {
            return false;
        }
        boolean found = false;
        for (String name : NAMES) {
            if (query.accepts(name)) {
                query.add(items, name, CompletionQuery.KIND_KEYWORD, "");
                found = true;
            }
        }
        return found;
    }
}
