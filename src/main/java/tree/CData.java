/*
 * CDATA section node; adds no members beyond the Node contract.
 */
package tree;

public interface CData extends Node {



}
