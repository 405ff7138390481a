/*
 * Walks a parsed javac compilation unit from its top-level types down to the innermost expression
 * whose source range contains an offset, and records each enclosing node on the way.
 * findExpression hands each covering type to fromClass, which reaches statements through fromNode
 * and fromList. Covering sub-expressions go to fromSelector, which recurses through operators
 * until no operand covers the offset. As the recursion unwinds, each level puts its node at the
 * front of the returned ExpressionPath, so the list ends outermost first. A null from any level
 * means nothing below matched, and covers gates every descent.
 */
package expression.resolve;

import com.sun.tools.javac.tree.EndPosTable;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.*;
import com.sun.tools.javac.tree.TreeInfo;
import com.sun.tools.javac.util.List;

import logging.Logger;


/**
 * Finds the chain of nodes that encloses a given offset in the source, from the outermost node down to the selector.
 */
public final class CompleteExpression {
   public final JCCompilationUnit source;
   /**
    * Character offset being located; it is read by covers and not changed after construction.
    */
   public final int index;
   /**
    * End-position table taken from the unit and passed to TreeInfo.getEndPos in covers.
    */
   public final EndPosTable context;

   /**
    * Returns the path from the first top-level declaration that both covers the offset and yields
    * a match, or null when none does. A covering declaration that yields nothing does not stop the
    * search.
    */
   public final ExpressionPath findExpression() {
      List<JCTree> topLevel = this.source.getTypeDecls();
      for (JCTree node : topLevel) {
         if (this.covers(node)) {
            ExpressionPath found = null;
            if (node instanceof JCClassDecl) {
               found = this.fromClass((JCClassDecl) node);
            } else if (node instanceof JCErroneous) {
               // For an erroneous declaration only the first field access among its error children
               // is used, and the path has it as root with no enclosing nodes.
               for (JCTree child : ((JCErroneous) node).errs) {
                  if (child instanceof JCFieldAccess) {
                     found = new ExpressionPath((JCFieldAccess) child);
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
    * Returns null unless the class covers the offset; otherwise the first member that yields a
    * path wins, with the class put in front. Only methods, fields and nested classes are searched,
    * and a nested class's path already begins with that nested class.
    */
   public final ExpressionPath fromClass(JCClassDecl classNode) {
      System.out.println("CompleteExpression.getExpressionFromClass");
      if (!this.covers(classNode)) return null;
      ExpressionPath result = null;
      for (JCTree node : classNode.defs) {
         if (node instanceof JCMethodDecl) {
            JCMethodDecl method = (JCMethodDecl) node;
            Logger.log("ExpressionResolver", "CompleteExpression.getExpressionFromMethod");
            // Parameters are tried before the body, and a match in either gets the method in
            // front. A method without a body fails covers and gives null.
            for (JCVariableDecl param : method.params) {
               result = this.fromNode(param);
               if (result != null) {
                  result.nodes.addFirst(method);
                  break;
               }
            }
            if (result == null) {
               result = prepend(method, this.fromNode(method.body));
            }
         } else if (node instanceof JCVariableDecl) {
            result = this.fromNode((JCVariableDecl) node);
         } else if (node instanceof JCClassDecl) {
            result = this.fromClass((JCClassDecl) node);
         }
         // result is still null here unless this member matched, so the loop stops only on a
         // match.
         if (result != null) return prepend(classNode, result);
      }
      return null;
   }

   /**
    * Dispatches on the statement kind and returns null if the statement does not cover the offset
    * or none of its handled children does. Conditions, selectors and initializers are checked
    * before bodies, and each returned path gets this statement in front. Statement kinds not
    * listed here, such as a break, give null.
    */
   public final ExpressionPath fromNode(JCStatement node) {
      if (!this.covers(node)) return null;
      ExpressionPath result;
      if (node instanceof JCBlock) {
         JCBlock call = (JCBlock) node;
         return prepend(call, this.fromList(call.stats));
      }
      if (node instanceof JCClassDecl) {
         return this.fromClass((JCClassDecl) node);
      }
      if (node instanceof JCDoWhileLoop) {
         JCDoWhileLoop access = (JCDoWhileLoop) node;
         JCExpression selector = access.cond;
         if (this.covers(selector)) {
            return this.fromSelector(selector, node);
         }
         return prepend(node, this.fromNode(access.body));
      }
      if (node instanceof JCEnhancedForLoop) {
         JCEnhancedForLoop subscript = (JCEnhancedForLoop) node;
         JCExpression selector = subscript.expr;
         if (this.covers(selector)) {
            return this.fromSelector(selector, node);
         }
         return prepend(node, this.fromNode(subscript.body));
      }
      if (node instanceof JCExpressionStatement) {
         JCExpression selector = ((JCExpressionStatement) node).expr;
         if (this.covers(selector)) return this.fromSelector(selector, node);
      } else if (node instanceof JCForLoop) {
         // For loops are searched in source order: initializers, condition, updates, then body.
         JCForLoop condition = (JCForLoop) node;
         result = this.fromList(condition.init);
         if (result != null) return prepend(condition, result);
         JCExpression selector = condition.cond;
         if (this.covers(selector)) return this.fromSelector(selector, condition);
         result = this.fromList(condition.step);
         if (result != null) return prepend(condition, result);
         result = this.fromNode(condition.body);
         if (result != null) return prepend(condition, result);
      } else if (node instanceof JCIf) {
         JCIf binary = (JCIf) node;
         JCExpression selector = binary.cond;
         if (this.covers(selector)) return this.fromSelector(selector, node);
         JCStatement left = binary.thenpart;
         result = this.fromNode(left);
         if (result != null) return prepend(binary, result);
         if (binary.elsepart != null) {
            result = this.fromNode(binary.elsepart);
            if (result != null) return prepend(binary, result);
         }
      } else {
         JCReturn identifier;
         if (node instanceof JCLabeledStatement) {
            JCLabeledStatement unary = (JCLabeledStatement) node;
            return prepend(node, this.fromNode(unary.body));
         }
         if (node instanceof JCReturn) {
            identifier = (JCReturn) node;
            JCExpression selector = identifier.expr;
            if (this.covers(selector)) return this.fromSelector(selector, node);
         } else if (node instanceof JCSwitch) {
            JCSwitch chain = (JCSwitch) node;
            JCExpression selector = chain.selector;
            if (this.covers(selector)) return this.fromSelector(selector, node);
            // A case label's path comes back from fromSelector with the branch already in front,
            // so only the switch is added; otherwise the branch's statements are searched.
            for (JCCase branch : chain.cases) {
               selector = branch.getExpression();
               if (this.covers(selector)) return prepend(chain, this.fromSelector(selector, branch));
               result = this.fromList(branch.stats);
               // A branch's path gets the branch and then the chain in front, leaving the chain
               // outermost.
               if (result != null) return prepend(chain, prepend(branch, result));
            }
         } else if (node instanceof JCSynchronized) {
            JCSynchronized arrayAccess = (JCSynchronized) node;
            JCExpression selector = arrayAccess.lock;
            if (this.covers(selector)) return this.fromSelector(selector, node);
            return prepend(node, this.fromNode(arrayAccess.body));
         } else if (node instanceof JCThrow) {
            JCThrow lambda = (JCThrow) node;
            if (this.covers(lambda.expr)) {
               return this.fromSelector(lambda.expr, node);
            }
         } else if (node instanceof JCTry) {
            JCTry ternary = (JCTry) node;
            result = this.fromNode(ternary.body);
            if (result != null) return prepend(ternary, result);
            // Within each catch the parameter is tried before the body, then the catch and the try
            // are added in front, leaving the try outermost. A try without a finally block gives
            // null here through covers.
            for (JCCatch arm : ternary.catchers) {
               result = this.fromNode(arm.param);
               if (result == null) {
                  result = this.fromNode(arm.body);
               }
               if (result != null) {
                  result.nodes.addFirst(arm);
                  result.nodes.addFirst(ternary);
                  return result;
               }
            }
            return prepend(ternary, this.fromNode(ternary.finalizer));
         } else if (node instanceof JCVariableDecl) {
            // The initializer is checked before the declared type; a declaration without an
            // initializer skips straight to the type.
            JCVariableDecl param = (JCVariableDecl) node;
            JCExpression valueSelector = param.init;
            if (this.covers(valueSelector)) return this.fromSelector(valueSelector, node);
            JCExpression typeSelector = param.vartype;
            if (this.covers(typeSelector)) return this.fromSelector(typeSelector, node);
         } else if (node instanceof JCWhileLoop) {
            JCWhileLoop update = (JCWhileLoop) node;
            JCExpression selector = update.cond;
            if (this.covers(selector)) return this.fromSelector(selector, node);
            JCStatement value = update.body;
            return prepend(node, this.fromNode(value));
         }
      }
      return null;
   }

   // True when the offset lies inside the node's source range.
   public final boolean covers(JCTree node) {
      if (node == null) return false;
      int a = TreeInfo.getStartPos(node);
      int b = TreeInfo.getEndPos(node, this.context);
      // Both ends are inclusive, so for a node spanning 10 to 15 an offset of 15, just after its
      // last character, still counts.
      if (a <= this.index && this.index <= b) return true;
      return false;
   }

   /**
    * Recurses into whichever operand of an array access, assignment, binary, conditional,
    * parenthesized or unary expression covers the offset, passing the current expression as the
    * next level's parent. Any other kind, or no covering operand, ends the descent with the
    * selector as root. For x = a[i] with the offset on i: root i and nodes [a[i]], then the
    * assignment and the statement go in front, giving [statement, x = a[i], a[i]].
    */
   public final ExpressionPath fromSelector(JCExpression selector, JCTree node) {
      if (selector instanceof JCArrayAccess) {
         JCArrayAccess alternatives = (JCArrayAccess) selector;
         if (this.covers(alternatives.indexed)) {
            return prepend(node, this.fromSelector(alternatives.indexed, alternatives));
         }
         if (this.covers(alternatives.index)) {
            return prepend(node, this.fromSelector(alternatives.index, alternatives));
         }
      } else if (!(selector instanceof JCAssign)) {
         if (selector instanceof JCBinary) {
            JCBinary nestedExpr = (JCBinary) selector;
            if (this.covers(nestedExpr.lhs)) {
               return prepend(node, this.fromSelector(nestedExpr.lhs, nestedExpr));
            }
            if (this.covers(nestedExpr.rhs)) {
               return prepend(node, this.fromSelector(nestedExpr.rhs, nestedExpr));
            }
         } else if (selector instanceof JCConditional) {
            JCConditional multi = (JCConditional) selector;
            if (this.covers(multi.cond)) {
               return prepend(node, this.fromSelector(multi.cond, multi));
            }
            if (this.covers(multi.truepart)) {
               return prepend(node, this.fromSelector(multi.truepart, multi));
            }
            if (this.covers(multi.falsepart)) {
               return prepend(node, this.fromSelector(multi.falsepart, multi));
            }
         } else if (!(selector instanceof JCParens)) {
            JCExpression selector2;
            if (selector instanceof JCUnary) {
               JCUnary deferred = (JCUnary) selector;
               selector2 = deferred.arg;
               if (this.covers(selector2)) {
                  return prepend(node, this.fromSelector(selector2, deferred));
               }
            }
         } else {
            JCParens wrapped = (JCParens) selector;
            if (this.covers(wrapped.expr)) {
               return prepend(node, this.fromSelector(wrapped.expr, wrapped));
            }
         }
      } else {
         JCAssign qualifiedExpr = (JCAssign) selector;
         if (this.covers(qualifiedExpr.lhs)) {
            return prepend(node, this.fromSelector(qualifiedExpr.lhs, qualifiedExpr));
         }
         if (this.covers(qualifiedExpr.rhs)) {
            return prepend(node, this.fromSelector(qualifiedExpr.rhs, qualifiedExpr));
         }
      }

      // The selector becomes the root rather than a list entry; only its parent, node, is put in
      // front.
      return prepend(node, new ExpressionPath(selector));
   }

   /**
    * The end-position table is read from the unit once here and reused by every covers call.
    */
   public CompleteExpression(JCCompilationUnit source, int index) {
      this.source = source;
      this.index = index;
      this.context = source.endPositions;
   }

   // Puts the node in front of the path; a null path stays null.
   public static ExpressionPath prepend(JCTree node, ExpressionPath path) {
      if (path != null) {
         if (node != null) {
            // The path is changed in place and returned, so each call places its node ahead of all
            // earlier ones; a null node leaves the path as is.
            path.nodes.addFirst(node);
         }
         return path;
      }
      return null;
   }

   /**
    * Statements are tried in order and the first match wins; an empty list gives null.
    */
   public final ExpressionPath fromList(List<? extends JCStatement> list) {
      for (JCStatement expression : list) {
         ExpressionPath path = this.fromNode(expression);
         if (path != null) return path;
      }
      return null;
   }
}
