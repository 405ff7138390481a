/*
 * Holds a problem's test cases and the JudgeCallback listeners, and gives each language's runner
 * the shared steps: startJudge announces the run and checks the file, getInputData returns a
 * case's input, judgeSingleCase2 compares outputs, runCase wraps a result and asks listeners
 * whether to stop, and scheduleTimeout runs a timeout task. Runners call these per case and finish
 * with a JudgeEndDispatch. The nested stream feeds input text; the two buffer types collect
 * output.
 */
package app.problem.judge;

import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import app.garvira.DispatchRunnable;
import app.garvira.UiTask;
import app.interpreter.CompilerLanguage;
import app.problem.CommitStatus;
import app.terminal2.BasicBufferPrintStream;
import app.util.FileUtils;
import app.util.ListenerRegistry;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;

public final class ProblemCaseJudger extends ListenerRegistry<JudgeCallback> {

    public final List<SingleCaseData> caseDataList;

    public long timeLimit;

    public ProblemCaseJudger(ArrayList caseDataList) {
        super(false);
        this.caseDataList = caseDataList;
        // Starts at 100; scheduleTimeout does nothing when it is 0 or less.
        timeLimit = 100;
    }

    public static boolean judgeSingleCase2(String expectedOutput, String actuallyOutput) {
        Logger.d("ProblemCaseJudger", "judgeSingleCase() called with: expectedOutput = " + expectedOutput + ", actuallyOutput = " + actuallyOutput);
        // Example: expected "3\r\n" and actual " 3\n\n" both become "3" after CRLF becomes LF and
        // Kotlin trims whitespace, so they match; "3 4" and "3  4" do not, since inner spaces
        // count.
        return TextUtils.equals(StringsKt.trim(StringsKt.replace(expectedOutput, "\r\n", "\n", false)).toString(), StringsKt.trim(StringsKt.replace(actuallyOutput, "\r\n", "\n", false)).toString());
    }

    public final boolean startJudge(CompilerLanguage language, File judgeFile) {
        forEach(new JudgeStartDispatch(language, this));
        Logger.d("ProblemCaseJudger", "onJudgeStart() called with: language = " + language + ", judgeFile = " + judgeFile);
        boolean fileValid = FileUtils.exists(judgeFile);
        List rs;
        // A missing file ends judging at once with one COMPILE_ERROR result for case 0, so
        // caseDataList then needs at least one case or get(0) throws; false tells the caller the
        // file is missing.
        if (!fileValid) {
            rs = CollectionsKt.listOf(new SingleCaseJudgeResult(language, 0, caseDataList.get(0), "", CommitStatus.COMPILE_ERROR));
            forEach(new JudgeEndDispatch(this, language, rs));
            return false;
        }
        return true;
    }

    public final void scheduleTimeout() {
        if (timeLimit > 0) {
            UiTask r = new UiTask(15, new DispatchRunnable(4, this));
            r.run();
        }
    }

    public final Pair<SingleCaseJudgeResult, Boolean> runCase(int caseIndex, CompilerLanguage language, String output, CommitStatus status) {
        // Starts false, so with no listeners the stop flag stays false and runners go on to the
        // next case.
        Ref.BooleanRef res = new Ref.BooleanRef();
        SingleCaseJudgeResult result = new SingleCaseJudgeResult(language, caseIndex, caseDataList.get(caseIndex), output, status);
        forEach(new CaseJudgeDispatch(res, result));
        return new Pair<>(result, res.element);
    }

    public final String getInputData(int caseIndex) {
        return caseDataList.get(caseIndex).input;
    }

    public static final class StringInputStream extends InputStream {
        public int readPosition;
        public final byte[] data;

        public StringInputStream(String inputData) {
            this.data = inputData.getBytes(Charsets.UTF_8);
        }

        @Override
        public final synchronized int read() {
            // Masking with 0xff turns a negative byte such as -1 into 255, so -1 is returned only
            // at the end of data.
            return readPosition < data.length ? data[readPosition++] & 0xff : -1;
        }

        @Override
        public final synchronized int read(byte[] b, int off, int len) {
            Logger.d("ProblemCaseJudger", "inputstream read: " + b + ", " + off + ", " + len);
            // n is the unread count capped at len. Example: 5 bytes, position 3, len 4 gives n 2,
            // copies 2 bytes and moves to 5; the next call gets n 0 and returns -1, as does any
            // call with len 0.
            int n = Math.min(this.data.length - this.readPosition, len);
            if (n <= 0) {
                return -1;
            }
            System.arraycopy(this.data, this.readPosition, b, off, n);
            this.readPosition += n;
            return n;
        }
    }

    /**
     * JudgeProcessListener grades this buffer's text on normal exit and shows the JudgeSolveTask
     * buffer's text on error.
     */
    public static final class JudgeRunTask extends BasicBufferPrintStream {}

    public static final class JudgeSolveTask extends BasicBufferPrintStream {}
}
