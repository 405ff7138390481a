package dataflow;

import ac.h;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;

import vb.i_2;
import vb.p_2;

import yb.n_2;
import yb.u_2;
import yb.w;
import yb.x_2;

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

    public LivenessAnalysis(String methodName, String blockList, Class stateType) {
        this.state = null;
        this.methodInfo = methodName;
        this.blocks = blockList;
        this.dirty = stateType;
    }

    /**
     * Rejects a null method. The dirty set is sized to the block count and the result object is
     * built from the same method.
     */
    public LivenessAnalysis(x_2 method) {
        if (method == null) {
            throw new NullPointerException("method == null");
        }

        ArrayList<u_2> blocks = method.a;
        this.methodInfo = method;
        this.blocks = blocks;
        this.state = new n_2(method);
        this.dirty = new BitSet(blocks.size());
    }

    /**
     * 执行分析并返回各块入口处的状态
     */
    public static n_2 analyze(x_2 method) {
        // 为方法创建一个分析器对象
        LivenessAnalysis livenessAnalysis = new LivenessAnalysis(method);

        // When method.d is zero or less no block is visited, and a fresh result is returned
        // frozen.
        if (method.d > 0) {
            // 从 method.b 开始，之后每次取出待处理集合中编号最小的块
            for (int ri = method.b; ri >= 0; ri = ((BitSet) livenessAnalysis.dirty).nextSetBit(0)) {
                // 清除标志
                ((BitSet) livenessAnalysis.dirty).clear(ri);

                // The loop ends when nextSetBit finds no set bit and returns -1. The bit is
                // cleared before processing, so a block that lists itself as a successor can queue
                // itself again.
                n_2 info = (n_2) livenessAnalysis.state;
                p_2 savedStart;
                // A block index outside the state array is reported as IllegalArgumentException
                // instead of an array error.
                try {
                    savedStart = info.g[ri];
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new IllegalArgumentException("bogus index");
                }
                // 这个块入口状态的可修改副本
                p_2 startState;
                // A block with no stored entry state starts from a new state built from info.e.
                if (savedStart != null) {
                    startState = savedStart.n();
                } else {
                    startState = new p_2(info.e);
                }
                // 获取该索引的块的结构
                u_2 currBlock = ((ArrayList<u_2>) livenessAnalysis.blocks).get(ri);
                // 获取这个块内所有指令
                ArrayList<w> currBlockInstructions = currBlock.a;
                // 当前块的指令数量
                int currBlockInsCount = currBlockInstructions.size();

                // 跳过 method.c 指定的块
                if (ri != method.c) {
                    // Assumes the block has at least one instruction; an empty list makes get(-1)
                    // throw.
                    int lastInsIdx = currBlockInsCount - 1; // 索引，不是指令数量

                    // 获取块的最后一条指令
                    w lastIns = currBlockInstructions.get(lastInsIdx);

                    // The split before the last instruction only happens when that instruction has
                    // handlers and a non-null e.
                    int lastInsHandlerCount = lastIns.l().i().size();
                    boolean lastInsHasException = lastInsHandlerCount != 0 && lastIns.e != null;

                    // 从入口状态开始
                    p_2 regs = startState;

                    // 在块内执行每一条指令
                    for (int i = 0; i < currBlockInsCount; i++) {
                        // 处理最后一条指令前冻结当前状态，之后在副本上修改
                        if (lastInsHasException && i == lastInsIdx) {
                            regs.d_3 = false;
                            regs = regs.n();
                        }

                        w insn = currBlockInstructions.get(i);
                        vb.n_2 def = insn.j();

                        // An instruction with no result only removes the entry held for register
                        // use.d. The entry taken from regs is removed, not insn.e itself.
                        if (def == null) {
                            vb.n_2 use = insn.e;
                            if (use != null) {
                                // 状态中已有同一寄存器的条目时将其移除
                                if (regs.l(use.d) != null) {
                                    use = regs.l(use.d);
                                    regs.p(use);
                                }
                            }
                        } else {
                            // The value from o() replaces def for the comparison, the record and
                            // the state.
                            def = def.o();

                            // Nothing is recorded when regs already holds an equal entry in that
                            // register, so a repeated identical assignment is recorded once.
                            if (!def.equals(regs.l(def.d))) {
                                // 查找状态中 f 相同的已有条目
                                i_2 local = def.f;
                                vb.n_2 prev = null;
                                // Linear scan; the first entry with an equal f wins.
                                for (int k = 0; k < regs.e.length; k++) {
                                    vb.n_2 candidate = regs.e[k];
                                    if (candidate != null && local.equals(candidate.f)) {
                                        prev = candidate;
                                        break;
                                    }
                                }

                                // 已有条目位于其他寄存器时将其移除
                                if (prev != null && prev.d != def.d) {
                                    regs.p(prev);
                                }

                                // 记录该指令的赋值
                                n_2 result = (n_2) livenessAnalysis.state;
                                // j() is called before every write to result.h and result.g.
                                result.j();
                                // A later pass over the same block overwrites this instruction's
                                // recorded value.
                                result.h.put(insn, def);

                                regs.o(def);
                            }
                        }
                    }

                    // 标记状态为不可修改
                    regs.d_3 = false;

                    // 遍历当前块的后继节点
                    h successorIdList = currBlock.d_3;
                    // 当前块后继数量
                    int successorCount = successorIdList.f;
                    // 该后继接收块末状态，其余后继接收入口状态
                    int exitId = currBlock.e;
                    // Only successor exitId receives the end-of-block state. Every other successor
                    // receives startState, so this block's assignments do not reach them.
                    for (int j = 0; j < successorCount; j++) {
                        int succId = successorIdList.n(j);
                        p_2 outState = (succId == exitId) ? regs : startState;

                        n_2 result = (n_2) livenessAnalysis.state;
                        // 获取后继节点对应入口状态
                        p_2 oldState;
                        try {
                            oldState = result.g[succId];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            throw new IllegalArgumentException("bogus index");
                        }

                        // 记录状态是否发生过更改
                        boolean changed = false;

                        // The first time a successor is reached, the outgoing object is stored
                        // without merging and the successor is queued.
                        if (oldState == null) {
                            changed = true;
                            result.j();
                            try {
                                result.g[succId] = outState;
                            } catch (ArrayIndexOutOfBoundsException e) {
                                throw new IllegalArgumentException("bogus index");
                            }
                        } else {
                            // 获取一份入口状态副本并合并传入的状态
                            p_2 newState = oldState.n();
                            // Only a real change after m() re-queues the successor, which is what
                            // lets the loop stop once states settle.
                            newState.m(outState);

                            if (!oldState.equals(newState)) {
                                changed = true;

                                newState.d_3 = false;
                                result.j();
                                try {
                                    result.g[succId] = newState;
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

        // The result is frozen before it is returned.
        n_2 result = (n_2) livenessAnalysis.state;
        result.d_3 = false;
        return result;
    }
}
