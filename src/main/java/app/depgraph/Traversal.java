package app.depgraph;

import ac.b_2;
import ac.l_2;

import java.util.BitSet;

import s.g_2;

import vb.n_2;

import yb.u_2;
import yb.x_2;

/**
 * Resumable walk driven by state that adds startNode to node sets and records undirected edges
 * from it.
 */
public final class Traversal {
    public final x_2 graph;
    public final int startNode;
    public final BitSet visited;
    public final BitSet reachable;
    public final AdjacencyLists edges;
    public u_2 node;
    public int index;
    public int state;

    public final void traverse() {
        while (true) {
            int i = this.state;
            // Each case first sets state 4, so a case that assigns nothing else ends the walk.
            if (i == 4) {
                return;
            }
            switch (g_2.b(i)) {
                case 0:
                    this.state = 4;
                    // When index reaches 0 the walk ends after adding startNode to node.m and
                    // merging node.b into reachable; otherwise index counts down.
                    if (this.index == 0) {
                        int sourceIndex = this.startNode;
                        if (this.node.m == null) {
                            int size = this.node.g.d;
                            // Created lazily: b_2 up to 3072 entries, l_2 above, the same
                            // threshold as AdjacencyLists.
                            this.node.m = size <= 3072 ? new b_2(size) : new l_2();
                        }
                        this.node.m.add(sourceIndex);
                        this.reachable.or(this.node.b);
                    } else {
                        this.index--;
                        this.state = 2;
                    }
                    continue;
                case 1:
                    this.state = 4;
                    n_2 edge = this.node.a.get(this.index).e;
                    int targetIndex = this.startNode;
                    // An edge back to startNode ends the walk; a null edge adds nothing and the
                    // walk goes on.
                    if (!(edge != null && edge.d == targetIndex)) {
                        if (edge != null) {
                            this.edges.addEdge(targetIndex, edge.d);
                        }
                        this.state = 1;
                    }
                    continue;
                case 2:
                    this.state = 4;
                    // visited is keyed by node.h, so each node is expanded at most once, with
                    // index starting at the last entry of node.a.
                    if (!this.visited.get(this.node.h)) {
                        this.visited.set(this.node.h);
                        int sourceIndex = this.startNode;
                        if (this.node.n == null) {
                            int size = this.node.g.d;
                            this.node.n = size <= 3072 ? new b_2(size) : new l_2();
                        }
                        this.node.n.add(sourceIndex);
                        this.index = this.node.a.size() - 1;
                        this.state = 2;
                    }
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Both bit sets are sized from trieIndex.a; node starts null and index and state start at 0.
     */
    public Traversal(x_2 trieIndex, int trieType, AdjacencyLists edges) {
        int size = trieIndex.a.size();
        this.graph = trieIndex;
        this.startNode = trieType;
        this.visited = new BitSet(size);
        this.reachable = new BitSet(size);
        this.edges = edges;
    }
}
