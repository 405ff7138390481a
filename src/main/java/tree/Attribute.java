/*
 * Attribute node whose content is exposed as a text string.
 */
package tree;

public interface Attribute extends Node {
    String getText();
}
