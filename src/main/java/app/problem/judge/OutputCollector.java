/*
 * Process callback for one case: it feeds the case's input, appends standard and error output into
 * the same buffer in arrival order, and on exit marks a runtime error for a nonzero signal or exit
 * code and sets accepted so the caller knows the process has ended.
 */
package app.problem.judge;

import app.log.Logger;
import app.problem.CommitStatus;
import callback.ProcessCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class OutputCollector implements ProcessCallback {
    public final ProblemCaseJudger judger;
    public final int caseIndex;
    public final StringBuffer outputBuffer;
    public final Ref.ObjectRef<CommitStatus> status;
    public final Ref.ObjectRef<Boolean> accepted;

    public OutputCollector(ProblemCaseJudger judger,
        int caseIndex,
        StringBuffer outputBuffer,
        Ref.ObjectRef<CommitStatus> status,
        Ref.ObjectRef<Boolean> accepted) {
        this.judger = judger;
        this.caseIndex = caseIndex;
        this.outputBuffer = outputBuffer;
        this.status = status;
        this.accepted = accepted;
    }

    @Override
    public final String getInputData() {
        return judger.getInputData(caseIndex);
    }

    @Override
    public final void doOutput(String data) {
        Logger.d("ProblemCaseJudger", Intrinsics.stringPlus("doOutput() called with: output = ", data));
        // Null chunks are skipped; StringBuffer.append would otherwise add the text null.
        if (data != null) {
            outputBuffer.append(data);
        }
    }

    @Override
    public final void doErrorOutput(String data) {
        if (data != null) {
            outputBuffer.append(data);
        }
    }

    @Override
    public final void onProcessExit(int signal, int exitCode) {
        if (signal != 0 || exitCode != 0) {
            status.element = CommitStatus.RUNTIME_ERROR;
        }

        // Set on every exit, failed or not; with signal and exit code both 0 the status is left as
        // it was.
        accepted.element = true;
    }
}
