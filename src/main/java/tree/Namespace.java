/*
 * Namespace node kind, with no members beyond the Node contract.
 */
package tree;

public interface Namespace extends Node {
}
