package tree;

/**
 * Node type for a entity declaration, visited by NodeVisitor.visitEntity.
 */
public interface Entity extends Node {
}
