/*
 * Registry action announcing the start of judging to each JudgeCallback with the language and the
 * judger's whole case list; startJudge sends it before checking the judge file.
 */
package app.problem.judge;

import app.interpreter.CompilerLanguage;
import app.util.ListenerRegistry;
import kotlin.jvm.internal.Intrinsics;

public final class JudgeStartDispatch implements ListenerRegistry.Action {
    public final CompilerLanguage language;
    public final ProblemCaseJudger judger;

    public JudgeStartDispatch(CompilerLanguage language, ProblemCaseJudger judger) {
        this.language = language;
        this.judger = judger;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener l) {
        JudgeCallback otherOne = (JudgeCallback) l;
        Intrinsics.checkNotNullParameter(otherOne, "callback");
        otherOne
            .onJudgeStart(language, judger.caseDataList);
    }
}
