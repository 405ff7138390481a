package tree;

/**
 * Node type for a notation declaration, visited by NodeVisitor.visitNotation.
 */
public interface Notation extends Node {
}
