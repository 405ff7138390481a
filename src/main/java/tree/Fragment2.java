/*
 * Fragment node kind; adds no members beyond the Node contract.
 */
package tree;

public interface Fragment2 extends Node {

}
