package expression.resolve;

import collection.Pair2;

import logging.Logger;

import syntax.ImageFetcher;
import syntax.OffsetUtils;
import syntax.SourceNode;

/**
 * Finds the chain of nodes that encloses a given offset in the source, from the outermost node down to the selector.
 */
public final class CompleteExpression {
   public final SourceNode.Container source;
   public final int index;
   public final ImageFetcher context;

   /**
    * Top-level nodes are tried in order and the first non-null path wins; null when none yields
    * one. For a group, the path is its first Property child, taken without checking that the child
    * covers the offset, and the group itself is not added.
    */
   public final ExpressionPath findExpression() {
      Iterable<SourceNode> topLevel = this.source.topLevelNodes();
      for (SourceNode node : topLevel) {
         if (this.covers(node)) {
            ExpressionPath found = null;
            if (node instanceof SourceNode.ClassNode) {
               found = this.fromClass((SourceNode.ClassNode) node);
            } else if (node instanceof SourceNode.Group) {
               for (SourceNode child : ((SourceNode.Group) node).children) {
                  if (child instanceof SourceNode.Property) {
                     found = new ExpressionPath((SourceNode.Property) child);
                     break;
                  }
               }
            }
            if (found != null) return found;
         }
      }
      return null;
   }

   /**
    * Returns a path starting with classNode, or null. Members are tried in order and the first
    * that yields a path wins. Within a method, parameters are tried before the receiver.
    */
   public final ExpressionPath fromClass(SourceNode.ClassNode classNode) {
      System.out.println("CompleteExpression.getExpressionFromClass");
      if (!this.covers(classNode)) return null;
      ExpressionPath result = null;
      for (SourceNode node : classNode.members) {
         if (node instanceof SourceNode.MethodNode) {
            SourceNode.MethodNode method = (SourceNode.MethodNode) node;
            Logger.log("ExpressionResolver", "CompleteExpression.getExpressionFromMethod");
            for (SourceNode.MethodParam param : method.params) {
               result = this.fromNode(param);
               if (result != null) {
                  result.nodes.addFirst(method);
                  break;
               }
            }
            // Reached only when no parameter gave a path; prepend keeps a null result null.
            if (result == null) {
               result = prepend(method, this.fromNode(method.receiver));
            }
         } else if (node instanceof SourceNode.MethodParam) {
            result = this.fromNode((SourceNode.MethodParam) node);
         } else if (node instanceof SourceNode.ClassNode) {
            result = this.fromClass((SourceNode.ClassNode) node);
         }
         if (result != null) return prepend(classNode, result);
      }
      return null;
   }

   /**
    * Descends into the child that covers the offset and puts this node in front of that child's
    * path. Null when this node does not cover the offset or no handled child gives a path.
    */
   public final ExpressionPath fromNode(SourceNode.Expression node) {
      if (!this.covers(node)) return null;
      ExpressionPath result;
      if (node instanceof SourceNode.Call) {
         SourceNode.Call call = (SourceNode.Call) node;
         return prepend(call, this.fromList(call.arguments));
      }
      if (node instanceof SourceNode.ClassNode) {
         return this.fromClass((SourceNode.ClassNode) node);
      }
      if (node instanceof SourceNode.Access) {
         SourceNode.Access access = (SourceNode.Access) node;
         SourceNode.Selector selector = access.selector;
         // The selector is checked before the target, so an offset inside both resolves through
         // the selector.
         if (this.covers(selector)) {
            return this.fromSelector(selector, node);
         }
         return prepend(node, this.fromNode(access.target));
      }
      if (node instanceof SourceNode.Subscript) {
         SourceNode.Subscript subscript = (SourceNode.Subscript) node;
         SourceNode.Selector selector = subscript.selector;
         if (this.covers(selector)) {
            return this.fromSelector(selector, node);
         }
         return prepend(node, this.fromNode(subscript.target));
      }
      if (node instanceof SourceNode.Field) {
         SourceNode.Selector selector = ((SourceNode.Field) node).selector;
         if (this.covers(selector)) return this.fromSelector(selector, node);
      } else if (node instanceof SourceNode.Conditional) {
         SourceNode.Conditional condition = (SourceNode.Conditional) node;
         // The order settles overlapping parts: then-list first, then selector, else-list, and
         // last the fallback.
         result = this.fromList(condition.thenList);
         if (result != null) return prepend(condition, result);
         SourceNode.Selector selector = condition.selector;
         if (this.covers(selector)) return this.fromSelector(selector, condition);
         result = this.fromList(condition.elseList);
         if (result != null) return prepend(condition, result);
         result = this.fromNode(condition.fallback);
         if (result != null) return prepend(condition, result);
      } else if (node instanceof SourceNode.Binary) {
         SourceNode.Binary binary = (SourceNode.Binary) node;
         SourceNode.Selector selector = binary.selector;
         if (this.covers(selector)) return this.fromSelector(selector, node);
         SourceNode.Expression left = binary.left;
         result = this.fromNode(left);
         if (result != null) return prepend(binary, result);
         // right is optional; covers would also return false for null.
         if (binary.right != null) {
            result = this.fromNode(binary.right);
            if (result != null) return prepend(binary, result);
         }
      } else {
         SourceNode.Identifier identifier;
         if (node instanceof SourceNode.Unary) {
            SourceNode.Unary unary = (SourceNode.Unary) node;
            return prepend(node, this.fromNode(unary.operand));
         }
         if (node instanceof SourceNode.Identifier) {
            identifier = (SourceNode.Identifier) node;
            SourceNode.Selector selector = identifier.selector;
            if (this.covers(selector)) return this.fromSelector(selector, node);
         } else if (node instanceof SourceNode.Chain) {
            SourceNode.Chain chain = (SourceNode.Chain) node;
            SourceNode.Selector selector = chain.selector;
            if (this.covers(selector)) return this.fromSelector(selector, node);
            for (SourceNode.Branch branch : chain.branches) {
               selector = branch.selector;
               if (this.covers(selector)) return this.fromSelector(selector, branch);
               result = this.fromList(branch.values);
               // A branch's path is returned as it is, with neither the branch nor the chain in
               // front.
               if (result != null) return result;
            }
         } else if (node instanceof SourceNode.ArrayAccess) {
            SourceNode.ArrayAccess arrayAccess = (SourceNode.ArrayAccess) node;
            SourceNode.Selector selector = arrayAccess.selector;
            if (this.covers(selector)) return this.fromSelector(selector, node);
            return prepend(node, this.fromNode(arrayAccess.index));
         } else if (node instanceof SourceNode.Lambda) {
            SourceNode.Lambda lambda = (SourceNode.Lambda) node;
            if (this.covers(lambda.selector)) {
               return this.fromSelector(lambda.selector, node);
            }
         } else if (node instanceof SourceNode.Ternary) {
            SourceNode.Ternary ternary = (SourceNode.Ternary) node;
            result = this.fromNode(ternary.condition);
            if (result != null) return prepend(ternary, result);
            for (SourceNode.Arm arm : ternary.arms) {
               result = this.fromNode(arm.test);
               if (result == null) {
                  result = this.fromNode(arm.value);
               }
               if (result != null) {
                  // Adding the arm first and then the ternary leaves the ternary outermost.
                  result.nodes.addFirst(arm);
                  result.nodes.addFirst(ternary);
                  return result;
               }
            }
            return prepend(ternary, this.fromNode(ternary.fallback));
         } else if (node instanceof SourceNode.MethodParam) {
            SourceNode.MethodParam param = (SourceNode.MethodParam) node;
            SourceNode.Selector valueSelector = param.valueSelector;
            if (this.covers(valueSelector)) return this.fromSelector(valueSelector, node);
            SourceNode.Selector typeSelector = param.typeSelector;
            if (this.covers(typeSelector)) return this.fromSelector(typeSelector, node);
         } else if (node instanceof SourceNode.Update) {
            SourceNode.Update update = (SourceNode.Update) node;
            SourceNode.Selector selector = update.selector;
            if (this.covers(selector)) return this.fromSelector(selector, node);
            SourceNode.Expression value = update.value;
            return prepend(node, this.fromNode(value));
         }
      }
      return null;
   }

   // True when the offset lies inside the node's source range.
   public final boolean covers(SourceNode node) {
      if (node == null) return false;
      int a = OffsetUtils.startOf(node);
      int b = OffsetUtils.endOf(node, this.context);
      if (a <= this.index && this.index <= b) return true;
      return false;
   }

   /**
    * Walks composite selectors down to the innermost part that covers the offset, and that part
    * becomes the path's root. Each composite is added as the node above its part. When no part
    * covers, the selector itself is the root.
    */
   public final ExpressionPath fromSelector(SourceNode.Selector selector, SourceNode node) {
      if (selector instanceof SourceNode.Alternatives) {
         SourceNode.Alternatives alternatives = (SourceNode.Alternatives) selector;
         // The first part is tested first, and the other composites follow the same order. Where
         // two parts share a boundary offset, the earlier part wins.
         if (this.covers(alternatives.first)) {
            return prepend(node, this.fromSelector(alternatives.first, alternatives));
         }
         if (this.covers(alternatives.second)) {
            return prepend(node, this.fromSelector(alternatives.second, alternatives));
         }
      } else if (!(selector instanceof SourceNode.Qualified)) {
         if (selector instanceof SourceNode.Nested) {
            SourceNode.Nested nestedExpr = (SourceNode.Nested) selector;
            if (this.covers(nestedExpr.left)) {
               return prepend(node, this.fromSelector(nestedExpr.left, nestedExpr));
            }
            if (this.covers(nestedExpr.right)) {
               return prepend(node, this.fromSelector(nestedExpr.right, nestedExpr));
            }
         } else if (selector instanceof SourceNode.Multi) {
            SourceNode.Multi multi = (SourceNode.Multi) selector;
            if (this.covers(multi.first)) {
               return prepend(node, this.fromSelector(multi.first, multi));
            }
            if (this.covers(multi.second)) {
               return prepend(node, this.fromSelector(multi.second, multi));
            }
            if (this.covers(multi.third)) {
               return prepend(node, this.fromSelector(multi.third, multi));
            }
         } else if (!(selector instanceof SourceNode.Wrapped)) {
            SourceNode.Selector selector2;
            if (selector instanceof SourceNode.Deferred) {
               SourceNode.Deferred deferred = (SourceNode.Deferred) selector;
               selector2 = deferred.selector;
               if (this.covers(selector2)) {
                  return prepend(node, this.fromSelector(selector2, deferred));
               }
            }
         } else {
            SourceNode.Wrapped wrapped = (SourceNode.Wrapped) selector;
            if (this.covers(wrapped.selector)) {
               return prepend(node, this.fromSelector(wrapped.selector, wrapped));
            }
         }
      } else {
         SourceNode.Qualified qualifiedExpr = (SourceNode.Qualified) selector;
         if (this.covers(qualifiedExpr.left)) {
            return prepend(node, this.fromSelector(qualifiedExpr.left, qualifiedExpr));
         }
         if (this.covers(qualifiedExpr.right)) {
            return prepend(node, this.fromSelector(qualifiedExpr.right, qualifiedExpr));
         }
      }

      return new ExpressionPath(selector);
   }

   public CompleteExpression(SourceNode.Container source, int index) {
      this.source = source;
      this.index = index;
      // The fetcher is needed by covers to work out end offsets.
      this.context = source.fetcher;
   }

   // Puts the node in front of the path; a null path stays null.
   public static ExpressionPath prepend(SourceNode node, ExpressionPath path) {
      // A null node is skipped and the path is returned unchanged.
      if (path != null) {
         if (node != null) {
            path.nodes.addFirst(node);
         }
         return path;
      }
      return null;
   }

   /**
    * Returns the path from the first expression in list order that has one, or null.
    */
   public final ExpressionPath fromList(Pair2<SourceNode.Expression> list) {
      for (SourceNode.Expression expression : list) {
         ExpressionPath path = this.fromNode(expression);
         if (path != null) return path;
      }
      return null;
   }
}
