/*
 * Registry action that hands one graded case to each JudgeCallback and ORs their boolean replies
 * into a shared reference, which ProblemCaseJudger.runCase reads after the loop.
 */
package app.problem.judge;

import app.util.ListenerRegistry;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class CaseJudgeDispatch implements ListenerRegistry.Action {
    public final Ref.BooleanRef result;
    public final SingleCaseJudgeResult caseResult;

    public CaseJudgeDispatch(Ref.BooleanRef result,
        SingleCaseJudgeResult caseResult) {
        this.result = result;
        this.caseResult = caseResult;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener l) {
        final JudgeCallback otherOne = (JudgeCallback) l;
        Intrinsics.checkNotNullParameter(otherOne, "callback");
        // The listener call comes before the OR, so every listener is still called after one has
        // answered true.
        result.element = otherOne.onJudgeCaseResult2(
            caseResult) || result.element;
    }
}
