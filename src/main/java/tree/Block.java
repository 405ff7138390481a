package tree;

/**
 * Node type for a block of nodes, visited by NodeVisitor.visitBlock.
 */
public interface Block extends Node {
}
