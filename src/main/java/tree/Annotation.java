package tree;

/**
 * Node type for a annotation, visited by NodeVisitor.visitAnnotation.
 */
public interface Annotation extends Node {
}
