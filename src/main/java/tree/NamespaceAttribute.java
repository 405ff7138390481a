/*
 * Attribute subtype for namespace attributes, adding no members of its own.
 */
package tree;

public interface NamespaceAttribute extends Attribute {

}
