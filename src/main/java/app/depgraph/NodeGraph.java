package app.depgraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What NodeRecorder collects from a method's instructions: the local-variable assignments of each
 * local (nodesByKey), the move-result-pseudo instructions (nodesA), the call-like instructions
 * whose sources must stay in order (nodesB) and the phi instructions (nodesC).
 */
public final class NodeGraph {
    public final Map nodesByKey = new HashMap();
    public final ArrayList nodesA = new ArrayList();
    public final ArrayList nodesB = new ArrayList();
    public final ArrayList nodesC = new ArrayList();
}
