package tree;

/**
 * Node type for a end tag, visited by NodeVisitor.visitEndTag.
 */
public interface EndTag extends Node {
}
