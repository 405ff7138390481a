/*
 * Offers constructor completions after "new": the typed name goes to the class manager's search,
 * and each constructor of each matched ClassInfo becomes one item labelled with its parameter
 * types. prepare must run first so cursor holds the request's offset.
 */
package matchers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;

import app.classes.ReflectClassManager;
import app.model.ClassDescriptor;
import app.model.ClassInfo;
import app.model.ConstructorInfo;
import expression.resolve.ExpressionPath;

/** The matcher for constructors; looks them up in the shared class manager. */
public final class ConstructorMatcher extends CursorMatcher {
    public final ReflectClassManager context;

    public ConstructorMatcher(ReflectClassManager context) {
        this.context = context;
    }

    /** After "new", the constructors of the classes whose simple name starts with the typed name. */
    @Override
    public boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList items) {
        CompletionQuery query = new CompletionQuery(unit, cursor, prefix);
        // For "x = new Arr" typed is "Arr"; an empty name offers nothing rather than every class.
        if (!query.afterNew() || query.typed.isEmpty()) {
            return false;
        }
        boolean found = false;
        for (ClassDescriptor type : context.searchClasses(query.typed, null)) {
            // Descriptors that are not ClassInfo have no constructor list, so they are skipped.
            if (!(type instanceof ClassInfo)) {
                continue;
            }
            for (ConstructorInfo constructor : ((ClassInfo) type).constructors) {
                // Gives labels such as "ArrayList(int)"; a null parameter type shows as Object.
                query.add(items, type.getSimpleName() + "(" + CompletionQuery.typeNames(constructor.parameterTypes) + ")",
                        CompletionQuery.KIND_CONSTRUCTOR, type.getName());
                found = true;
            }
        }
        return found;
    }
}
