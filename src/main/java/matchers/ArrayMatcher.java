package matchers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import app.classes.ReflectClassManager;
import expression.resolve.ExpressionPath;

/** The matcher for array types; looks them up in the shared class manager. */
public final class ArrayMatcher extends CursorMatcher {
    public final ReflectClassManager context;

    public ArrayMatcher(ReflectClassManager context) {
        this.context = context;
    }

    /** After "array.", where the array is a declared variable: its length. */
    @Override
    public boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList items) {
        CompletionQuery query = memberQuery(unit, prefix, context);
        if (query == null) {
            return false;
        }
        if (!query.targetIsArray || !query.accepts("length")) {
            return false;
        }
        query.add(items, "length", CompletionQuery.KIND_FIELD, "int");
        return true;
    }
}
