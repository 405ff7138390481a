/*
 * Listener contract for judge progress: start, each case start, each case result and the end,
 * delivered by ProblemCaseJudger through the dispatch actions.
 */
package app.problem.judge;

import java.util.List;

import app.interpreter.CompilerLanguage;
import app.util.ListenerRegistry;

public interface JudgeCallback extends ListenerRegistry.Listener {
    void onJudgeStart(CompilerLanguage language, List<SingleCaseData> caseDataList);

    void onJudgeCaseStart2(CompilerLanguage language, int caseIndex, SingleCaseData caseData);

    /**
     * Replies from all listeners are ORed; true makes the runners stop after this case.
     */
    boolean onJudgeCaseResult2(SingleCaseJudgeResult caseJudgeResult);

    void onJudgeEnd2(
        CompilerLanguage language,
        List<SingleCaseData> caseDataList,
        List<SingleCaseJudgeResult> caseJudgeResult);
}
