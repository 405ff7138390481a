/*
 * Grades one case of a Java run from the runner's lifecycle callbacks: the four error callbacks
 * and normal exit all end in finishCase. finishCase settles the status in the shared status
 * reference, records the result through ProblemCaseJudger.runCase into the shared results list,
 * and stores the listeners' stop flag in passed for the caller to read after the run.
 */
package app.problem.judge;

import java.util.ArrayList;
import java.util.List;

import app.interpreter.CompilerLanguage;
import app.problem.CommitStatus;
import bb.RunCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.Pair;

public final class JudgeProcessListener extends RunCallback {
	public final Ref.ObjectRef<CommitStatus> status;
	public final ProblemCaseJudger.JudgeSolveTask callback;
	public final ProblemCaseJudger.JudgeRunTask task;
	public final ProblemCaseJudger judger;
	public final int caseIndex;
	public final CompilerLanguage language;
	public final List<SingleCaseJudgeResult> results;
	public final Ref.ObjectRef<Boolean> passed;

	public JudgeProcessListener(Ref.ObjectRef<CommitStatus> status,
        ProblemCaseJudger.JudgeSolveTask callback,
        ProblemCaseJudger.JudgeRunTask task,
        ProblemCaseJudger judger,
        int caseIndex,
        ArrayList results,
        Ref.ObjectRef<Boolean> passed) {
		super();
		// The language is fixed to JAVA; no constructor parameter sets it.
		CompilerLanguage language = CompilerLanguage.JAVA;
		this.status = status;
		this.callback = callback;
		this.task = task;
		this.judger = judger;
		this.caseIndex = caseIndex;
		this.language = language;
		this.results = results;
		this.passed = passed;
	}

	@Override
	public final void onInvokeError(String output, Object... args) {
		Intrinsics.checkNotNullParameter(args, "args");
		finishCase(true);
	}

	@Override
	public final void onMethodNotFound(String name, Class<?>... argsClass) {
		Intrinsics.checkNotNullParameter(argsClass, "argsClass");
		finishCase(true);
	}

	/**
	 * An error takes the text of the callback buffer and forces RUNTIME_ERROR; a normal exit takes
	 * the task buffer and sets WRONG_ANSWER only on a mismatch, otherwise keeping whatever status
	 * the reference already held.
	 */
	public final void finishCase(boolean err) {
		String output;
		if (err) {
			status.element = CommitStatus.RUNTIME_ERROR;
			output = this.callback.buffer.toString();
		}
		else {
			output = this.task.buffer.toString();
			boolean passedCheck = ProblemCaseJudger.judgeSingleCase2(judger.caseDataList
					.get(caseIndex)
					.output, output);
			if (!passedCheck) {
				status.element = CommitStatus.WRONG_ANSWER;
			}
		}

		Pair<SingleCaseJudgeResult, Boolean> span = judger.runCase(caseIndex, language, output,
				status.element);
		SingleCaseJudgeResult res = span.getFirst();
		boolean passedCase = span.getSecond();
		results.add(res);
		// Receives the OR of the listeners' replies, true when one asked to stop after this case.
		passed.element = passedCase;
	}

	@Override
	public final void onClassNotFound(String message) {
		finishCase(true);
	}

	@Override
	public final void onNormalExit() {
		finishCase(false);
	}

	@Override
	public final void onException(Throwable throwable) {
		finishCase(true);
	}
}
