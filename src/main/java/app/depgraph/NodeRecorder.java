/*
 * Every kind of SSA instruction goes to record, which does two things. First it files any
 * local-variable assignment under its LocalItem in graph.nodesByKey. Then it sorts the instruction
 * into one of graph's three lists. Normal instructions with rop opcode 56 go to nodesA. Call-like
 * normal instructions whose sources are wide enough go to nodesB. Phis go to nodesC. All other
 * instructions add only their local record.
 */
package app.depgraph;

import java.util.ArrayList;

import com.android.dx.rop.code.DexTranslationAdvice;
import com.android.dx.rop.code.LocalItem;
import com.android.dx.rop.code.RegisterSpec;
import com.android.dx.rop.code.RegisterSpecList;
import com.android.dx.rop.code.Rop;
import com.android.dx.rop.code.TranslationAdvice;

import com.android.dx.ssa.NormalSsaInsn;
import com.android.dx.ssa.Optimizer;
import com.android.dx.ssa.PhiInsn;
import com.android.dx.ssa.SsaInsn;

public final class NodeRecorder implements SsaInsn.Visitor {
    public final NodeGraph graph;

    public NodeRecorder(NodeGraph graph) {
        this.graph = graph;
    }

    @Override
    public final void visitPhiInsn(PhiInsn node) {
        record(node);
    }

    @Override
    public final void visitMoveInsn(NormalSsaInsn node) {
        record(node);
    }

    @Override
    public final void visitNonMoveInsn(NormalSsaInsn node) {
        record(node);
    }

    public final void record(SsaInsn item) {
        // The local is recorded before any filtering, so even instructions rejected below keep
        // their local assignment in nodesByKey.
        RegisterSpec record = item.getLocalAssignment();
        if (record != null) {
            LocalItem recordKey = record.getLocalItem();
            ArrayList list = (ArrayList) this.graph.nodesByKey.get(recordKey);
            // Each LocalItem's list is created on first use. It keeps every assignment in visit
            // order, including repeats.
            if (list == null) {
                list = new ArrayList<>();
                this.graph.nodesByKey.put(recordKey, list);
            }
            list.add(record);
        }
        ArrayList target;
        SsaInsn node;
        if (item instanceof NormalSsaInsn) {
            // Instructions with this opcode go to nodesA without the width test.
            if (item.getOpcode().getOpcode() == 56) {
                target = this.graph.nodesA;
            } else {
                TranslationAdvice marker = Optimizer.getAdvice();
                Rop info = item.getOriginalRopInsn().getOpcode();
                RegisterSpecList owner = item.getSources();
                ((DexTranslationAdvice) marker).getClass();
                boolean accepted = false;
                if (info.isCallLike()) {
                    // sum the widths of all sources
                    int length = owner.size();
                    int totalWidth = 0;
                    for (int i = 0; i < length; i++) {
                        totalWidth += owner.get(i).getCategory();
                    }
                    if (totalWidth >= 6) {
                        accepted = true;
                    }
                }
                // Instructions that are not call-like, or whose sources total fewer than 6 words,
                // return here. Their local record has already been filed above.
                if (!accepted) {
                    return;
                }
                target = this.graph.nodesB;
            }
            node = (NormalSsaInsn) item;
        } else {
            // Any SsaInsn that is neither normal nor a phi is left out of all three lists.
            if (!(item instanceof PhiInsn)) {
                return;
            }
            target = this.graph.nodesC;
            node = (PhiInsn) item;
        }
        target.add(node);
    }
}
