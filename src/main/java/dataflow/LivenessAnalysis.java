/*
 * Walks an SSA method's basic blocks with a worklist to find which register specs hold named
 * locals at the entry of each block, and records the local assignments it meets. analyze seeds the
 * walk at the entry block and replays each block's instructions over a copy of its entry set. It
 * then pushes the result into each successor's entry set, merging by intersection, and re-queues a
 * successor only when that set changes. All results go into the shared LocalVariableInfo, which is
 * frozen before it is returned.
 */
package dataflow;

import com.android.dx.util.IntList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;

import com.android.dx.rop.code.LocalItem;
import com.android.dx.rop.code.RegisterSpec;
import com.android.dx.rop.code.RegisterSpecSet;

import com.android.dx.ssa.LocalVariableInfo;
import com.android.dx.ssa.SsaBasicBlock;
import com.android.dx.ssa.SsaInsn;
import com.android.dx.ssa.SsaMethod;

/**
 * 以工作列表遍历方法的基本块，计算每个块入口处的寄存器状态，并记录指令的赋值
 */
public final class LivenessAnalysis {

    // 被分析的方法
    public Object methodInfo;
    // 记录每一个块入口状态的结果对象
    public Object state;
    // 方法的基本块列表
    public Serializable blocks;
    // 待处理块的集合
    public Serializable dirty;
    // What getStarts gives for a block with no entry state yet (one shared empty set)
    public RegisterSpecSet noStarts;

    public LivenessAnalysis(String methodName, String blockList, Class stateType) {
        this.state = null;
        this.methodInfo = methodName;
        this.blocks = blockList;
        this.dirty = stateType;
    }

    public LivenessAnalysis(SsaMethod method) {
        if (method == null) {
            throw new NullPointerException("method == null");
        }

        ArrayList<SsaBasicBlock> blocks = method.getBlocks();
        this.methodInfo = method;
        this.blocks = blocks;
        this.state = new LocalVariableInfo(method);
        // Read before any setStarts call, so this is the object getStarts returns for a block with
        // nothing recorded; analyze compares against it by identity to tell a first visit from a
        // merge.
        this.noStarts = ((LocalVariableInfo) this.state).getStarts(method.getEntryBlockIndex());
        this.dirty = new BitSet(blocks.size());
    }

    /**
     * 执行分析并返回各块入口处的状态
     */
    public static LocalVariableInfo analyze(SsaMethod method) {
        // 为方法创建一个分析器对象
        LivenessAnalysis livenessAnalysis = new LivenessAnalysis(method);

        // With no registers the walk is skipped and an empty result is frozen and returned.
        // Otherwise the loop ends when nextSetBit returns -1, once no block is queued.
        if (method.getRegCount() > 0) {
            // 从 method.b 开始，之后每次取出待处理集合中编号最小的块
            for (int ri = method.getEntryBlockIndex(); ri >= 0; ri = ((BitSet) livenessAnalysis.dirty).nextSetBit(0)) {
                // 清除标志
                ((BitSet) livenessAnalysis.dirty).clear(ri);

                LocalVariableInfo info = (LocalVariableInfo) livenessAnalysis.state;
                RegisterSpecSet savedStart;
                try {
                    // getStarts reports an index outside its table with
                    // ArrayIndexOutOfBoundsException; here and at each later getStarts or
                    // setStarts call it is rethrown as IllegalArgumentException.
                    savedStart = info.getStarts(ri);
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new IllegalArgumentException("bogus index");
                }
                // 这个块入口状态的可修改副本
                RegisterSpecSet startState;
                // The block works on a mutable copy and leaves the recorded set as it is; a block
                // with nothing recorded starts from an empty set sized to the register count.
                if (savedStart != null) {
                    startState = savedStart.mutableCopy();
                } else {
                    startState = new RegisterSpecSet(method.getRegCount());
                }
                // 获取该索引的块的结构
                SsaBasicBlock currBlock = ((ArrayList<SsaBasicBlock>) livenessAnalysis.blocks).get(ri);
                // 获取这个块内所有指令
                ArrayList<SsaInsn> currBlockInstructions = currBlock.getInsns();
                // 当前块的指令数量
                int currBlockInsCount = currBlockInstructions.size();

                // 跳过 method.c 指定的块
                if (ri != method.getExitBlockIndex()) {
                    // The exit block is never replayed and passes nothing on. A replayed block
                    // must hold at least one instruction: with three instructions lastInsIdx is 2.
                    int lastInsIdx = currBlockInsCount - 1; // 索引，不是指令数量

                    // 获取块的最后一条指令
                    SsaInsn lastIns = currBlockInstructions.get(lastInsIdx);

                    // The split below happens only when the last instruction has both catch
                    // entries and a result.
                    int lastInsHandlerCount = lastIns.getOriginalRopInsn().getCatches().size();
                    boolean lastInsHasException = lastInsHandlerCount != 0 && lastIns.getResult() != null;

                    // 从入口状态开始
                    RegisterSpecSet regs = startState;

                    // 在块内执行每一条指令
                    for (int i = 0; i < currBlockInsCount; i++) {
                        // 处理最后一条指令前冻结当前状态，之后在副本上修改
                        if (lastInsHasException && i == lastInsIdx) {
                            regs.setImmutable();
                            // From here the last instruction's effect goes only into the copy, so
                            // it reaches the primary successor alone. Example: a throwing call
                            // whose result names a local in r2 adds r2 to regs but not to
                            // startState, so the handler block does not see it.
                            regs = regs.mutableCopy();
                        }

                        SsaInsn insn = currBlockInstructions.get(i);
                        // A null local assignment means the instruction names no local; if it
                        // still writes a register, the entry the state held for that register is
                        // dropped because its value is overwritten.
                        RegisterSpec def = insn.getLocalAssignment();

                        if (def == null) {
                            RegisterSpec use = insn.getResult();
                            if (use != null) {
                                // 状态中已有同一寄存器的条目时将其移除
                                if (regs.get(use.getReg()) != null) {
                                    use = regs.get(use.getReg());
                                    regs.remove(use);
                                }
                            }
                        } else {
                            // withSimpleType is applied before the comparison and the put, so the
                            // state and the recorded assignment both hold the simplified form.
                            def = def.withSimpleType();

                            if (!def.equals(regs.get(def.getReg()))) {
                                // 查找状态中 f 相同的已有条目
                                LocalItem local = def.getLocalItem();
                                RegisterSpec prev = null;
                                // Scans each slot up to getMaxSize for the first entry naming the
                                // same local; removing it below keeps one local in one register.
                                for (int k = 0; k < regs.getMaxSize(); k++) {
                                    RegisterSpec candidate = regs.get(k);
                                    if (candidate != null && local.equals(candidate.getLocalItem())) {
                                        prev = candidate;
                                        break;
                                    }
                                }

                                // 已有条目位于其他寄存器时将其移除
                                if (prev != null && prev.getReg() != def.getReg()) {
                                    regs.remove(prev);
                                }

                                // 记录该指令的赋值
                                LocalVariableInfo result = (LocalVariableInfo) livenessAnalysis.state;
                                // addAssignment and setStarts first check that the result is still mutable.
                                // A later pass over the same block overwrites this instruction's
                                // recorded value.
                                result.addAssignment(insn, def);

                                regs.put(def);
                            }
                        }
                    }

                    // 标记状态为不可修改
                    regs.setImmutable();

                    // 遍历当前块的后继节点
                    IntList successorIdList = currBlock.getSuccessorList();
                    // 当前块后继数量
                    int successorCount = successorIdList.size();
                    // 该后继接收块末状态，其余后继接收入口状态
                    int exitId = currBlock.getPrimarySuccessorIndex();
                    // The primary successor gets the end state and every other successor gets
                    // startState; see the note on regs above.
                    for (int j = 0; j < successorCount; j++) {
                        int succId = successorIdList.get(j);
                        RegisterSpecSet outState = (succId == exitId) ? regs : startState;

                        LocalVariableInfo result = (LocalVariableInfo) livenessAnalysis.state;
                        // 获取后继节点对应入口状态
                        RegisterSpecSet oldState;
                        try {
                            oldState = result.getStarts(succId);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            throw new IllegalArgumentException("bogus index");
                        }
                        // The shared placeholder counts as nothing recorded, so this successor
                        // takes outState as is.
                        if (oldState == livenessAnalysis.noStarts) {
                            oldState = null;
                        }

                        // 记录状态是否发生过更改
                        boolean changed = false;

                        // First visit: outState is already frozen, so it is stored without a copy
                        // and the successor is queued.
                        if (oldState == null) {
                            changed = true;
                            try {
                                result.setStarts(succId, outState);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                throw new IllegalArgumentException("bogus index");
                            }
                        } else {
                            // 获取一份入口状态副本并合并传入的状态
                            RegisterSpecSet newState = oldState.mutableCopy();
                            // The old set is never changed in place; intersect runs on a copy, and
                            // the copy replaces it only if they differ.
                            newState.intersect(outState, true);

                            // An unchanged set keeps the successor off the worklist, which is what
                            // lets the walk end.
                            if (!oldState.equals(newState)) {
                                changed = true;

                                newState.setImmutable();
                                try {
                                    result.setStarts(succId, newState);
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    throw new IllegalArgumentException("bogus index");
                                }
                            }
                        }
                        // 若发生了改变，那么就会重新处理该块
                        if (changed) {
                            ((BitSet) livenessAnalysis.dirty).set(succId);
                        }
                    }
                }
            }
        }

        LocalVariableInfo result = (LocalVariableInfo) livenessAnalysis.state;
        result.setImmutable();
        return result;
    }
}
