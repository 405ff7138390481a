/*
 * Registry action telling each JudgeCallback that a case begins, with the language, the case index
 * and that case's data looked up in the judger's list.
 */
package app.problem.judge;

import app.util.ListenerRegistry;
import app.interpreter.CompilerLanguage;
import kotlin.jvm.internal.Intrinsics;

public final class CaseStartDispatch implements ListenerRegistry.Action {
    public final CompilerLanguage language;
    public final int caseIndex;
    public final ProblemCaseJudger judger;

    public CaseStartDispatch(int caseIndex,
        ProblemCaseJudger judger, CompilerLanguage language) {
        this.language = language;
        this.caseIndex = caseIndex;
        this.judger = judger;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener l) {
        final JudgeCallback otherOne = (JudgeCallback) l;
        Intrinsics.checkNotNullParameter(otherOne, "callback");
        // caseIndex must lie inside caseDataList, or get throws.
        otherOne.onJudgeCaseStart2(
            language, caseIndex, judger.caseDataList.get(
                caseIndex));
    }
}
