/*
 * Drives Python judging one case at a time, one callback per case. describe supplies the case's
 * input to the interpreter task, accept sends the case-start event to listeners, and bindTask
 * grades the finished task. Grading turns the task's output or error text into a status, records
 * it through ProblemCaseJudger.runCase into the results list, then either submits a new callback
 * for the next case or sends the end event. All callbacks of one run share the same results list,
 * so it grows by one entry per graded case.
 */
package app.problem.judge;

import java.util.List;

import app.log.Logger;
import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CompileCallback;
import app.interpreter.CompileResultCode;
import app.interpreter.CompilerLanguage;
import app.interpreter.LibraryCompileTask;
import app.problem.CommitStatus;
import app.project.PythonCodeProject;
import python.interpreter.PythonInterpreter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.Pair;

public final class InterpretCallback implements CompileCallback {
	public final ProblemCaseJudger judger;
	public final CompilerLanguage language;
	public final int caseIndex;
	public final List<SingleCaseJudgeResult> results;
	public final PythonCodeProject project;

	public InterpretCallback(int caseIndex,
        PythonCodeProject project,
        ProblemCaseJudger judger,
        CompilerLanguage language,
        List results) {
		this.judger = judger;
		this.language = language;
		this.caseIndex = caseIndex;
		this.results = results;
		this.project = project;
	}

	@Override
	public final void bindTask(BasicCompileInterpretTask task) {
		LibraryCompileTask interpretTaskBean = (LibraryCompileTask) task;
		Intrinsics.checkNotNullParameter(interpretTaskBean, "interpretTaskBean");
		Logger.d("ProblemCaseJudger", "onInterpretEnd() called with: interpretTaskBean = " + new String(interpretTaskBean.outputArray.toByteArray(), Charsets.UTF_8) + ",\n" + interpretTaskBean.getErrorOutput());
		String errMsg;
		CommitStatus status;
		// Only state 1 together with COMPILER_ERROR or SRC_FILE_IS_EMPTY falls through to the
		// runtime-error path below; every other outcome is graded by comparing output.
		if (interpretTaskBean.state != 1 || interpretTaskBean.resultCode != CompileResultCode.COMPILER_ERROR) {
			if (!(interpretTaskBean.state == 1 &&
				interpretTaskBean.resultCode == CompileResultCode.SRC_FILE_IS_EMPTY)) {
				String expectedOutput = judger.caseDataList.get(caseIndex).output;
				String output = new String(interpretTaskBean.outputArray
					.toByteArray(), Charsets.UTF_8);
				// The comparison ignores leading and trailing whitespace and CRLF versus LF; in
				// both branches errMsg holds the program's own output, and only the status
				// differs.
				boolean equal = ProblemCaseJudger.judgeSingleCase2(expectedOutput, output);
				if (!equal) {
					errMsg = output;
					status = CommitStatus.WRONG_ANSWER;
				}
				else {
					errMsg = output;
					status = CommitStatus.ACCEPT;
				}
				Pair<SingleCaseJudgeResult, Boolean> span = judger.runCase(caseIndex, language,
						errMsg, status);
				SingleCaseJudgeResult res = span.getFirst();
				boolean passed = span.getSecond();
				results.add(res);
				// The flag is the OR of the listeners' replies, so true means some listener asked
				// to stop. Example with three cases: index 0 accepted, index 1 wrong with
				// ProblemSolveResultView listening, so judging ends with two results and index 2
				// never runs.
				if (!passed && caseIndex < judger.caseDataList.size() - 1) {
					// Before the next case starts, a timeout task runs when timeLimit is positive.
					judger.scheduleTimeout();
					// The next case gets a fresh callback sharing this results list; its task
					// comes from project.createAnalyzer and is handed to the Python interpreter.
					PythonInterpreter.instance
							.compileOrIntercept((LibraryCompileTask) project.createAnalyzer(new InterpretCallback(caseIndex + 1,
									project,
									judger,
									language,
									results)));
				}
				else {
					judger.forEach(new JudgeEndDispatch(judger, language, results));
				}
				return;
			}
		}
		// Runtime-error path: the task's error output, not its standard output, becomes the shown
		// output.
		errMsg = interpretTaskBean.getErrorOutput();
		status = CommitStatus.RUNTIME_ERROR;

		Pair<SingleCaseJudgeResult, Boolean> span = judger.runCase(caseIndex, language,
				errMsg, status);
		SingleCaseJudgeResult res = span.getFirst();
		boolean passed = span.getSecond();
		results.add(res);
		// Same continuation as the graded path: run the next case unless a listener asked to stop
		// or this was the last case.
		if (!passed && caseIndex < judger.caseDataList.size() - 1) {
			judger.scheduleTimeout();
			PythonInterpreter.instance
					.compileOrIntercept((LibraryCompileTask) project.createAnalyzer(new InterpretCallback(caseIndex + 1,
							project,
							judger,
							language,
							results)));
		}
		else {
			judger.forEach(new JudgeEndDispatch(judger, language, results));
		}
	}

	@Override
	public final void accept(Object task) {
		LibraryCompileTask interpretTaskBean = (LibraryCompileTask) task;
		Intrinsics.checkNotNullParameter(interpretTaskBean, "interpretTaskBean");
		Logger.d("ProblemCaseJudger", Intrinsics.stringPlus("onInterpretStart() called with: interpretTaskBean = ", interpretTaskBean));
		judger.forEach(new CaseStartDispatch(caseIndex, judger, language));
	}

	@Override
	public final String describe(Object task) {
		LibraryCompileTask taskBean = (LibraryCompileTask) task;
		String inputData = judger.getInputData(caseIndex);
		Logger.d("ProblemCaseJudger", Intrinsics.stringPlus("getTotalInputData() called with: inputData = ", inputData));
		return inputData;
	}
}
