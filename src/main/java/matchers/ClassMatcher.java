package matchers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import app.classes.ReflectClassManager;
import app.model.ClassDescriptor;
import app.model.ClassInfo;
import expression.resolve.ExpressionPath;

/** The matcher for classes; looks them up in the shared class manager. */
public final class ClassMatcher extends CursorMatcher {
    public final ReflectClassManager context;

    public ClassMatcher(ReflectClassManager context) {
        this.context = context;
    }

    /** A bare identifier of at least one letter: the classes whose simple name starts with it, any case. */
    @Override
    public boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList items) {
        CompletionQuery query = new CompletionQuery(unit, cursor, prefix);
        if (query.isMember() || query.typed.isEmpty()) {
            return false;
        }
        boolean found = false;
        for (ClassDescriptor type : context.searchClasses(query.typed, null)) {
            boolean isInterface = type instanceof ClassInfo && ((ClassInfo) type).isInterface;
            query.add(items, type.getSimpleName(),
                    isInterface ? CompletionQuery.KIND_INTERFACE : CompletionQuery.KIND_CLASS, type.getName());
            found = true;
        }
        return found;
    }
}
