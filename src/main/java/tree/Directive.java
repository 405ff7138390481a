package tree;

/**
 * Node type for a directive, visited by NodeVisitor.visitDirective.
 */
public interface Directive extends Node {
}
