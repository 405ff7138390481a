package tree;

/**
 * Node type for a character data, visited by NodeVisitor.visitCharData.
 */
public interface CharData extends Node {
}
