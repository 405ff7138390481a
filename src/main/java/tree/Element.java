/*
 * Element node exposing its depth, its Name and its list of value nodes.
 */
package tree;

import java.util.List;

import names.Name;

public interface Element extends Node {
    int getDepth();
    Name getName();
    List<? extends Node> getValue();


}
