/*
 * Node kind that exposes a Name through its single getName method.
 */
package tree;

import names.Name;

public interface Named extends Node {
    Name getName();
}
