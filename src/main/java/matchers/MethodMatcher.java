package matchers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;
import java.util.HashSet;

import app.classes.ReflectClassManager;
import app.model.ClassDescriptor;
import app.model.ClassInfo;
import app.model.MethodInfo;
import expression.resolve.ExpressionPath;

/** The matcher for methods; looks them up in the shared class manager. */
public final class MethodMatcher extends CursorMatcher {
    public final ReflectClassManager context;

    public MethodMatcher(ReflectClassManager context) {
        this.context = context;
    }

    /**
     * After "target.", the methods of the target's type and its super classes that start with the
     * typed name, each overload once, as "name(ParamType, ...)" with its return type.
     */
    @Override
    public boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList items) {
        CompletionQuery query = memberQuery(unit, prefix, context);
        if (query == null) {
            return false;
        }
        HashSet<String> seen = new HashSet<>();
        for (ClassDescriptor t = query.targetType; t instanceof ClassInfo; t = ((ClassInfo) t).superClass) {
            for (MethodInfo method : ((ClassInfo) t).methods) {
                String label = method.name + "(" + CompletionQuery.typeNames(method.parameterTypes) + ")";
                if (query.accepts(method.name) && seen.add(label)) {
                    query.add(items, label, CompletionQuery.KIND_METHOD,
                            method.returnType == null ? "" : method.returnType.getSimpleName());
                }
            }
        }
        return !seen.isEmpty();
    }
}
