/*
 * Style node kind; adds no members beyond the Node contract.
 */
package tree;

public interface Style extends Node {
}
