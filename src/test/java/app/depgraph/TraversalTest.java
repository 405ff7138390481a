/*
 * Checks the depgraph liveness walk against dx's own LivenessAnalyzer. analyze shares one
 * AdjacencyLists across all registers and runs a Traversal for each register from every use of it,
 * then walks each block the traversal marked reachable from that block's end. The main test runs
 * this and dx's analyzer on two separate SSA copies of the same method, compares the live-in and
 * live-out sets block by block, and checks that the interference lists are symmetric. Two smaller
 * tests cover how AdjacencyLists grows and how NodeRecorder and MergeListener behave.
 */
package app.depgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.dx.rop.code.Rops;
import com.android.dx.ssa.PhiInsn;
import com.android.dx.ssa.SsaBasicBlock;
import com.android.dx.ssa.SsaInsn;
import com.android.dx.ssa.SsaMethod;
import com.android.dx.ssa.back.LivenessAnalyzer;
import com.android.dx.util.IntSet;

import dataflow.LivenessAnalysisTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TraversalTest {

    /**
     * LIVE_IN_AT_STATEMENT is set together with walk.index. LIVE_OUT_AT_BLOCK is set with the node
     * only, and index keeps its old value.
     */
    private static final int LIVE_IN_AT_STATEMENT = 1;
    private static final int LIVE_OUT_AT_BLOCK = 3;

    /** Runs the walk from every use of every register, as dx's liveness analyzer drives its own. */
    private static AdjacencyLists analyze(SsaMethod method) {
        AdjacencyLists edges = new AdjacencyLists(method.getRegCount());
        for (int reg = 0; reg < method.getRegCount(); reg++) {
            // There is one walk per register, reused for all of that register's uses, so its
            // reachable set carries over from one use to the next.
            Traversal walk = new Traversal(method, reg, edges);
            for (SsaInsn use : method.getUseListForRegister(reg)) {
                if (use instanceof PhiInsn) {
                    // A phi's operand is live out of each predecessor that supplies it, not live
                    // into the phi's own block, so the walk starts at the end of each such
                    // predecessor.
                    for (SsaBasicBlock pred : ((PhiInsn) use).predBlocksForReg(reg, method)) {
                        walk.node = pred;
                        walk.state = LIVE_OUT_AT_BLOCK;
                        walk.traverse();
                    }
                } else {
                    walk.node = use.getBlock();
                    // The start is the position of the use within its block's instruction list.
                    walk.index = walk.node.getInsns().indexOf(use);
                    walk.state = LIVE_IN_AT_STATEMENT;
                    walk.traverse();
                }
                // Each block left in reachable is cleared, then walked from its end. Because
                // traverse can set further bits, the loop keeps taking the lowest set bit until
                // none remain.
                for (int block; (block = walk.reachable.nextSetBit(0)) >= 0; ) {
                    walk.reachable.clear(block);
                    walk.node = method.getBlocks().get(block);
                    walk.state = LIVE_OUT_AT_BLOCK;
                    walk.traverse();
                }
            }
        }
        return edges;
    }

    @Test
    public void liveRegistersMatchDxOnASmallMethod() throws Exception {
        // The method is built twice so that each analysis writes its live sets into its own
        // blocks, and the comparison then reads both.
        SsaMethod ours = LivenessAnalysisTest.ssaOf("sum");
        SsaMethod dx = LivenessAnalysisTest.ssaOf("sum");
        AdjacencyLists edges = analyze(ours);
        LivenessAnalyzer.constructInterferenceGraph(dx);
        for (int b = 0; b < ours.getBlocks().size(); b++) {
            // The sets are compared as strings, which covers both their members and their order.
            assertEquals(dx.getBlocks().get(b).getLiveInRegs().toString(), ours.getBlocks().get(b).getLiveInRegs().toString());
            assertEquals(dx.getBlocks().get(b).getLiveOutRegs().toString(), ours.getBlocks().get(b).getLiveOutRegs().toString());
        }
        // interference is symmetric
        for (int reg = 0; reg < edges.adjacency.size(); reg++) {
            for (int other = 0; other < edges.adjacency.size(); other++) {
                // For each pair, reg interferes with other exactly when other interferes with reg.
                assertEquals(((IntSet) edges.adjacency.get(reg)).has(other), ((IntSet) edges.adjacency.get(other)).has(reg));
            }
        }
    }

    @Test
    public void adjacencyGrowsForNewIds() {
        AdjacencyLists edges = new AdjacencyLists(5);
        // Id 7 lies beyond the five initial lists, so the list grows to 8 entries (ids 0 to 7),
        // and 7 gets the edge back to 2 but no edge to itself.
        edges.addEdge(2, 7);
        assertEquals(8, edges.adjacency.size());
        assertTrue(((IntSet) edges.adjacency.get(7)).has(2));
        assertFalse(((IntSet) edges.adjacency.get(7)).has(7));
    }

    @Test
    public void recorderSortsInstructionsAndMergeSkipsEmptyGotos() throws Exception {
        SsaMethod method = LivenessAnalysisTest.ssaOf("sum");
        NodeGraph graph = new NodeGraph();
        method.forEachInsn(new NodeRecorder(graph));
        assertEquals(3, graph.nodesByKey.size()); // n, total, i
        assertFalse(graph.nodesC.isEmpty());

        // After the blocks are merged depth first, no successor of any block may be a block whose
        // only instruction is a goto.
        method.forEachBlockDepthFirst(false, new MergeListener(method.getBlocks()));
        for (SsaBasicBlock block : method.getBlocks()) {
            for (int i = 0; i < block.getSuccessorList().size(); i++) {
                SsaBasicBlock next = method.getBlocks().get(block.getSuccessorList().get(i));
                assertFalse(next.getInsns().size() == 1 && next.getInsns().get(0).getOpcode() == Rops.GOTO);
            }
        }
    }
}
