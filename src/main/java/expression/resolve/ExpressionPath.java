/*
 * Holds the innermost expression found at an offset as root, together with its enclosing nodes,
 * outermost first, which CompleteExpression adds with addFirst; the root itself is not in that
 * list.
 */
package expression.resolve;

import java.util.LinkedList;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCErroneous;
import com.sun.tools.javac.tree.JCTree.JCExpression;
import com.sun.tools.javac.tree.JCTree.JCFieldAccess;

public final class ExpressionPath {
   public final LinkedList<JCTree> nodes = new LinkedList<>();
   public JCExpression root;

   // A group prints its children instead of itself.
   @Override
   public final String toString() {
      JCTree root = this.root;
      if (root instanceof JCErroneous) {
         return ((JCErroneous) root).errs.toString();
      }
      return root.toString();
   }

   /**
    * Both constructors store the argument the same way; this overload is chosen when the static
    * type is a field access.
    */
   public ExpressionPath(JCFieldAccess property) {
      this.root = property;
   }
   public ExpressionPath(JCExpression selector) {
      this.root = selector;
   }
}
