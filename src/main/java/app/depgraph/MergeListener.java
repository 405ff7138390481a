package app.depgraph;

import java.util.ArrayList;
import java.util.BitSet;

import vb.r;

import yb.u_2;

public final class MergeListener implements u_2.a_2 {
    public final ArrayList nodes;

    public MergeListener(ArrayList nodes) {
        this.nodes = nodes;
    }

    @Override
    public final void a(u_2 survivor, u_2 absorbed) {
        // Acts only when survivor has exactly one entry whose k() is r.s; each node indexed in
        // survivor.b then gets survivor.h and survivor.e.
        if (survivor.a.size() == 1 && survivor.a.get(0).k() == r.s) {
            // A copy is iterated, so changes to survivor.b during the loop do not alter which
            // indices are visited.
            BitSet reachable = (BitSet) survivor.b.clone();
            int idx = 0;
            while (true) {
                idx = reachable.nextSetBit(idx);
                if (idx < 0) {
                    break;
                }
                u_2 dependent = (u_2) this.nodes.get(idx);
                dependent.k(survivor.h, survivor.e);
                idx++;
            }
        }
    }
}
