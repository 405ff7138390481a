/*
 * Declaration node kind, with no members beyond the Node contract.
 */
package tree;

public interface Declaration extends Node {
}
