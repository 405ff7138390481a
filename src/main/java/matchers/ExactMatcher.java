package matchers;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.TreeInfo;
import com.sun.tools.javac.tree.TreeScanner;

import java.util.ArrayList;
import java.util.HashSet;

import expression.resolve.ExpressionPath;

/** The matcher MatcherRegistry puts first; one shared instance. */
public final class ExactMatcher extends CursorMatcher {
    public static final ExactMatcher INSTANCE = new ExactMatcher();

    private ExactMatcher() {
    }

    /**
     * A bare identifier: the names the text itself declares that start with it, variables only
     * when declared before the cursor, each name once.
     */
    @Override
    public boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList items) {
        CompletionQuery query = new CompletionQuery(unit, cursor, prefix);
        if (query.isMember() || query.typed.isEmpty()) {
            return false;
        }
        HashSet<String> seen = new HashSet<>();
        new TreeScanner() {
            @Override
            public void visitVarDef(JCTree.JCVariableDecl tree) {
                offer(tree.name.toString(), CompletionQuery.KIND_VARIABLE, tree.vartype,
                        TreeInfo.getStartPos(tree) < cursor);
                super.visitVarDef(tree);
            }

            @Override
            public void visitMethodDef(JCTree.JCMethodDecl tree) {
                if (!tree.name.contentEquals("<init>")) {
                    offer(tree.name.toString() + "()", CompletionQuery.KIND_METHOD, tree.restype, true);
                }
                super.visitMethodDef(tree);
            }

            @Override
            public void visitClassDef(JCTree.JCClassDecl tree) {
                offer(tree.name.toString(), CompletionQuery.KIND_CLASS, null, true);
                super.visitClassDef(tree);
            }

            private void offer(String label, int kind, JCTree type, boolean visible) {
                // The word being typed parses as its own identifier; it is not offered back.
                if (visible && query.accepts(label) && !label.equals(query.typed) && seen.add(label)) {
                    query.add(items, label, kind, type == null ? "" : type.toString());
                }
            }
        }.scan(unit);
        return !seen.isEmpty();
    }
}
