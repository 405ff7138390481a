/*
 * Immutable record of one graded case: language, 0-based index, the case data, the program's
 * output or error text, and the status. ProblemCaseJudger.runCase and startJudge build it;
 * listeners receive it and the runners collect it into the list sent at the end of judging.
 */
package app.problem.judge;

import app.interpreter.CompilerLanguage;
import app.problem.CommitStatus;
import kotlin.jvm.internal.Intrinsics;

public final class SingleCaseJudgeResult {

    public final CompilerLanguage language;

    public final int caseIndex;

    public final SingleCaseData caseData;

    public final String actualOutput;

    public final CommitStatus commitStatus;

    public final String toString() {
        return "SingleCaseJudgeResult(language="
                + this.language
                + ", caseIndex="
                + this.caseIndex
                + ", caseData="
                + this.caseData
                + ", actualOutput="
                + this.actualOutput
                + ", commitStatus="
                + this.commitStatus
                + ')';
    }

    public SingleCaseJudgeResult(CompilerLanguage language, int caseIndex,
            SingleCaseData caseData,
            String actualOutput,
            CommitStatus commitStatus) {
        // Every reference field is checked here, so hashCode and toString can use each one without
        // a null test.
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(caseData, "caseData");
        Intrinsics.checkNotNullParameter(actualOutput, "actualOutput");
        Intrinsics.checkNotNullParameter(commitStatus, "commitStatus");
        this.language = language;
        this.caseIndex = caseIndex;
        this.caseData = caseData;
        this.actualOutput = actualOutput;
        this.commitStatus = commitStatus;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SingleCaseJudgeResult)) {
            return false;
        }
        SingleCaseJudgeResult that = (SingleCaseJudgeResult) other;
        // Every field takes part; caseData is compared by its own equals and the status by
        // reference.
        if (!Intrinsics.areEqual(this.language, that.language)) {
            return false;
        }
        if (this.caseIndex != that.caseIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.caseData, that.caseData)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actualOutput, that.actualOutput)) {
            return false;
        }
        return this.commitStatus == that.commitStatus;
    }

    public final int hashCode() {
        // Read inside out, this is (((L * 31 + i) * 31 + D) * 31 + A) * 31 + S for the hashes L,
        // D, A, S of language, caseData, actualOutput and status, and the index i; int overflow
        // wraps around.
        return this.commitStatus.hashCode()
                + ((this.actualOutput.hashCode()
                + ((this.caseData.hashCode()
                + (((this.language.hashCode() * 31) + this.caseIndex)
                        * 31))
                * 31))
                * 31);
    }
}
