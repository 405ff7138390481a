package app.depgraph;

import java.util.ArrayList;

import vb.i_2;
import vb.n_2;
import vb.o;

import yb.q_2;
import yb.r;
import yb.s_2;
import yb.w;

public final class NodeRecorder implements w.a_2 {
    public final NodeGraph graph;

    public NodeRecorder(NodeGraph graph) {
        this.graph = graph;
    }

    @Override
    public final void a(s_2 node) {
        record(node);
    }

    @Override
    public final void b(q_2 node) {
        record(node);
    }

    @Override
    public final void c(q_2 node) {
        record(node);
    }

    /**
     * Any item with a non-null record is indexed under record.f, even if it lands in no list. A
     * q_2 goes to nodesA when k().a is 56, otherwise to nodesB only if info.f holds and its widths
     * total at least 6; an s_2 goes to nodesC.
     */
    public final void record(w item) {
        n_2 record = item.j();
        if (record != null) {
            i_2 recordKey = record.f;
            ArrayList list = (ArrayList) this.graph.nodesByKey.get(recordKey);
            // Each key's list is created on first use, so repeated keys accumulate in insertion
            // order.
            if (list == null) {
                list = new ArrayList<>();
                this.graph.nodesByKey.put(recordKey, list);
            }
            list.add(record);
        }
        ArrayList target;
        w node;
        if (item instanceof q_2) {
            if (item.k().a == 56) {
                target = this.graph.nodesA;
            } else {
                vb.w marker = r.b;
                vb.q_2 info = item.l().d;
                o owner = item.m();
                ((vb.d) marker).getClass();
                boolean accepted = false;
                if (info.f) {
                    // sum the widths of all sources
                    int length = owner.e.length;
                    int totalWidth = 0;
                    for (int i = 0; i < length; i++) {
                        totalWidth += owner.o(i).i();
                    }
                    // Widths 2, 3 and 1 total 6 and are kept; 2 and 3 total 5 and are dropped.
                    if (totalWidth >= 6) {
                        accepted = true;
                    }
                }
                if (!accepted) {
                    return;
                }
                target = this.graph.nodesB;
            }
            node = (q_2) item;
        } else {
            if (!(item instanceof s_2)) {
                return;
            }
            target = this.graph.nodesC;
            node = (s_2) item;
        }
        target.add(node);
    }
}
