/*
 * When the surviving block of a pair holds only a goto, every predecessor of that block is pointed
 * directly at the goto's primary successor, so control bypasses the block. Predecessor bit indices
 * are looked up in nodes, so nodes must be indexed by block index.
 */
package app.depgraph;

import java.util.ArrayList;
import java.util.BitSet;

import com.android.dx.rop.code.Rops;
import com.android.dx.ssa.SsaBasicBlock;

public final class MergeListener implements SsaBasicBlock.Visitor {
    public final ArrayList nodes;

    public MergeListener(ArrayList nodes) {
        this.nodes = nodes;
    }

    @Override
    public final void visitBlock(SsaBasicBlock survivor, SsaBasicBlock absorbed) {
        if (survivor.getInsns().size() == 1 && survivor.getInsns().get(0).getOpcode() == Rops.GOTO) {
            // The loop walks a copy of the predecessor bits, so link changes made by
            // replaceSuccessor cannot alter the bits being walked.
            BitSet reachable = (BitSet) survivor.getPredecessors().clone();
            int idx = 0;
            while (true) {
                // nextSetBit returns -1 once no set bit remains at or after idx, which ends the
                // loop; idx++ then moves past the bit just handled.
                idx = reachable.nextSetBit(idx);
                if (idx < 0) {
                    break;
                }
                SsaBasicBlock dependent = (SsaBasicBlock) this.nodes.get(idx);
                dependent.replaceSuccessor(survivor.getIndex(), survivor.getPrimarySuccessorIndex());
                idx++;
            }
        }
    }
}
