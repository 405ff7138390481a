/*
 * Base tree node: reports a type code and accepts a NodeVisitor with an argument.
 */
package tree;

public interface Node {

    int getNodeType();

    <R, D> R accept(NodeVisitor<R, D> v, D d);
}
