/*
 * Walks an SSA method's blocks backwards for a single register, startNode. Blocks it passes are
 * marked live-in or live-out for that register. An interference edge goes into the shared
 * AdjacencyLists for each other register defined along the way. traverse is a loop over state,
 * which it maps through EnumInts.ordinalOf. It returns once state is 4. The constructor sets
 * neither node nor index, so callers must assign them, and a starting state, before calling
 * traverse.
 */
package app.depgraph;

import java.util.BitSet;

import s.EnumInts;

import com.android.dx.rop.code.RegisterSpec;
import com.android.dx.ssa.SsaBasicBlock;
import com.android.dx.ssa.SsaMethod;

public final class Traversal {
    public final SsaMethod graph;
    public final int startNode;
    public final BitSet visited;
    public final BitSet reachable;
    public final AdjacencyLists edges;
    public SsaBasicBlock node;
    public int index;
    public int state;

    public final void traverse() {
        while (true) {
            int i = this.state;
            // Each case first sets state to 4, so a step that picks no next state ends the walk.
            if (i == 4) {
                return;
            }
            switch (EnumInts.ordinalOf(i)) {
                case 0:
                    this.state = 4;
                    // At the block's first instruction the register is live on entry, and the
                    // block's predecessors join reachable for later visits. Otherwise the step
                    // moves back one instruction.
                    if (this.index == 0) {
                        int sourceIndex = this.startNode;
                        this.node.addLiveIn(sourceIndex);
                        this.reachable.or(this.node.getPredecessors());
                    } else {
                        this.index--;
                        this.state = 2;
                    }
                    continue;
                case 1:
                    this.state = 4;
                    RegisterSpec edge = this.node.getInsns().get(this.index).getResult();
                    int targetIndex = this.startNode;
                    // If the instruction defines the register itself, the backward walk stops
                    // here. Any other result register is live at the same time, so it gets an edge
                    // to startNode.
                    if (!(edge != null && edge.getReg() == targetIndex)) {
                        if (edge != null) {
                            this.edges.addEdge(targetIndex, edge.getReg());
                        }
                        this.state = 1;
                    }
                    continue;
                case 2:
                    this.state = 4;
                    // visited ensures each block is handled once. On first entry the register is
                    // marked live-out and index starts at the block's last instruction.
                    if (!this.visited.get(this.node.getIndex())) {
                        this.visited.set(this.node.getIndex());
                        int sourceIndex = this.startNode;
                        this.node.addLiveOut(sourceIndex);
                        this.index = this.node.getInsns().size() - 1;
                        this.state = 2;
                    }
                    continue;
                default:
                    continue;
            }
        }
    }

    public Traversal(SsaMethod trieIndex, int trieType, AdjacencyLists edges) {
        int size = trieIndex.getBlocks().size();
        this.graph = trieIndex;
        this.startNode = trieType;
        // Both bit sets are sized to the method's block count because they are indexed by block
        // index.
        this.visited = new BitSet(size);
        this.reachable = new BitSet(size);
        this.edges = edges;
    }
}
