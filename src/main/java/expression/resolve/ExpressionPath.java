package expression.resolve;

import java.util.LinkedList;

import syntax.SourceNode;

/**
 * Path from the outermost enclosing node down to root. Nodes are added at the front, so the first
 * element is outermost.
 */
public final class ExpressionPath {
   public final LinkedList<SourceNode> nodes = new LinkedList<>();
   public SourceNode.Selector root;

   // A group prints its children instead of itself.
   @Override
   public final String toString() {
      SourceNode root = this.root;
      if (root instanceof SourceNode.Group) {
         return ((SourceNode.Group) root).children.toString();
      }
      return root.toString();
   }

   public ExpressionPath(SourceNode.Property property) {
      this.root = property;
   }
   public ExpressionPath(SourceNode.Selector selector) {
      this.root = selector;
   }
}
