package tree;

/**
 * Node type for a processing instruction, visited by NodeVisitor.visitProcessingInstruction.
 */
public interface ProcessingInstruction extends Node {
}
