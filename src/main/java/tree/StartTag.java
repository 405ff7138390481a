/*
 * Start tag node with its Name, attribute nodes and a self-closing flag.
 */
package tree;

import java.util.List;

import names.Name;

public interface StartTag extends Node {
    boolean isSelfClosing();
    List<? extends Node> getAttributes();

    Name getName();
}
