/*
 * Label node kind, with no members beyond the Node contract.
 */
package tree;

public interface Label extends Node {
}
