/*
 * Document node exposing prolog, child, epilog and declaration nodes as separate lists.
 */
package tree;

import java.util.List;

public interface Document extends Node {

    List<? extends Node> getPrologNodes();

    List<? extends Node> getChildNodes();

    List<? extends Node> getEpilogNodes();

    List<? extends Node> getDeclarations();

}
