/*
 * Value holding one test case's input text and expected output; input may be null, output may not,
 * and equality compares both.
 */
package app.problem.judge;
import kotlin.jvm.internal.Intrinsics;

public final class SingleCaseData {

    public final String input;

    public final String output;

    public final String toString() {
        return "SingleCaseData(input="
                + this.input
                + ", output="
                + this.output
                + ')';
    }

    public SingleCaseData(String input, String output) {
        // Only output is checked, since the judging code always compares against it, while input
        // may stay null.
        Intrinsics.checkNotNullParameter(output, "output");
        this.input = input;
        this.output = output;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SingleCaseData)) {
            return false;
        }
        SingleCaseData that = (SingleCaseData) other;
        // areEqual treats two null inputs as equal, so cases without input can still match.
        if (!Intrinsics.areEqual(this.input, that.input)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.output, that.output)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A null input counts as 0. Example: input "a" and
        // output "b" give 97 * 31 + 98 = 3105.
        return this.output.hashCode()
                + ((this.input == null ? 0 : this.input.hashCode()) * 31);
    }
}
