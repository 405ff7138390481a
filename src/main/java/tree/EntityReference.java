/*
 * Entity reference node kind, with no members beyond Node's own.
 */
package tree;

public interface EntityReference extends Node {

}
