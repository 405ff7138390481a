package matchers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;

import app.classes.ReflectClassManager;
import app.model.ClassDescriptor;
import app.model.ClassInfo;
import app.model.FieldInfo;
import expression.resolve.ExpressionPath;

/** The matcher for fields; looks them up in the shared class manager. */
public final class FieldMatcher extends CursorMatcher {
    public final ReflectClassManager context;

    public FieldMatcher(ReflectClassManager context) {
        this.context = context;
    }

    /**
     * After "target.", the fields of the target's type and its super classes that start with the
     * typed name; only static ones when the target names a class.
     */
    @Override
    public boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList items) {
        CompletionQuery query = memberQuery(unit, prefix, context);
        if (query == null) {
            return false;
        }
        HashSet<String> seen = new HashSet<>();
        for (ClassDescriptor t = query.targetType; t instanceof ClassInfo; t = ((ClassInfo) t).superClass) {
            for (FieldInfo field : ((ClassInfo) t).fields) {
                if (query.accepts(field.name) && (!query.targetIsClass || Modifier.isStatic(field.modifiers))
                        && seen.add(field.name)) {
                    query.add(items, field.name, CompletionQuery.KIND_FIELD,
                            field.type == null ? "" : field.type.getSimpleName());
                }
            }
        }
        return !seen.isEmpty();
    }
}
