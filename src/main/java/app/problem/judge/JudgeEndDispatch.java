/*
 * Registry action delivering the end of judging to each JudgeCallback with the language, the
 * judger's full case list and the results so far, which can be fewer than the cases.
 */
package app.problem.judge;

import java.util.List;

import app.interpreter.CompilerLanguage;
import app.util.ListenerRegistry;
import kotlin.jvm.internal.Intrinsics;

public final class JudgeEndDispatch implements ListenerRegistry.Action {
    public final CompilerLanguage language;
    public final ProblemCaseJudger judger;
    public final List<SingleCaseJudgeResult> results;

    public JudgeEndDispatch(ProblemCaseJudger judger, CompilerLanguage language, List list) {
        this.language = language;
        this.judger = judger;
        this.results = list;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener l) {
        JudgeCallback otherOne = (JudgeCallback) l;
        Intrinsics.checkNotNullParameter(otherOne, "callback");
        otherOne
            .onJudgeEnd2(language, judger.caseDataList, results);
    }
}
