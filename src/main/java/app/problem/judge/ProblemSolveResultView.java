/*
 * Shows judging progress as a list of case rows with an acknowledge button, inside
 * VerifyResultDialog. As a JudgeCallback, each event it gets is handed to
 * CommonUtils.runOnMainThread as a task object built from this view and the event data: a case
 * start carries a new row, a case result carries the result, and the end carries only the view.
 * Each case result is answered at once with true for any status but ACCEPT, which the runners take
 * as a request to stop after that case. Rows are matched to cases by caseIndex through the
 * adapter's helpers.
 */
package app.problem.judge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.IKnowBtn;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;
import com.prinovik.vide.problem_judge.judge.CaseInputOutputShowView;

import java.util.List;

import app.log.Logger;
import adapter.ItemViewBinder;
import adapter.SimpleRecyclerViewAdapter;
import app.garvira.BitmapResultTask;
import app.garvira.DispatchTask;
import app.garvira.UiTask;
import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import app.problem.CommitStatus;
import app.util.CommonUtils;
import app.res.ResourceUtils;
import app.view.SpaceItemDecoration;
import kotlin.jvm.internal.Intrinsics;

public final class ProblemSolveResultView extends FrameLayout implements JudgeCallback {

    public static final int defaultFlag = 0;

    /**
     * Backs the case list; its rows are CaseItemData and are found by caseIndex, not by position.
     */
    public final CaseItemAdapter adapter;
    public final IKnowBtn iKnowButton;

    /**
     * Inflates the layout into this frame, attaches the adapter, adds a spacing decoration and
     * pads the list by Dimens.commonPadding on all four sides, then keeps the acknowledge button
     * for setIKnowBtnClickListener.
     */
    public ProblemSolveResultView(Context context) {
        super(context);
        this.adapter = new CaseItemAdapter();
        View.inflate(getContext(), R.layout.fragment_problem_solve_result, this);
        View findViewById = findViewById(R.id.problem_case_verify_result_rv);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.problem_case_verify_result_rv)");
        VerticalLinearLayoutRecyclerView caseDetailListView =
                (VerticalLinearLayoutRecyclerView) findViewById;
        caseDetailListView.setAdapter(adapter);
        Context listContext =
                caseDetailListView.getContext();
        Intrinsics.checkNotNullExpressionValue(listContext, "caseDetailListView.context");
        int padding = Dimens.commonPadding;
        caseDetailListView.addItemDecoration(new SpaceItemDecoration(listContext, 1,
                padding, 0));
        int padding_2 = Dimens.commonPadding;
        caseDetailListView.setPadding(padding_2, padding_2, padding_2, padding_2);
        View findViewById2 = findViewById(R.id.problem_case_verify_result_i_know_btn);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.proble\u2026verify_result_i_know_btn)");
        this.iKnowButton = (IKnowBtn) findViewById2;
    }

    @Override
    public final boolean onJudgeCaseResult2(SingleCaseJudgeResult caseJudgeResult) {
        Intrinsics.checkNotNullParameter(caseJudgeResult, "caseJudgeResult");
        Logger.d("ProblemSolveResultView",
                Intrinsics.stringPlus("onJudgeCaseResult() called with: caseJudgeResult = ", caseJudgeResult));
        // Only the row update goes to the main thread; the reply below is computed here from the
        // status, so the judger does not wait for the UI.
        Runnable runnableD = new DispatchTask(6, this, caseJudgeResult);
        CommonUtils.runOnMainThread(runnableD);
        CommitStatus status = caseJudgeResult.commitStatus;
        // True for any status other than ACCEPT; ORed in CaseJudgeDispatch, this makes the runners
        // stop after the first failing case.
        return !(status == CommitStatus.ACCEPT);
    }

    @Override
    public final void onJudgeStart(CompilerLanguage language, List<SingleCaseData> caseDataList) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(caseDataList, "caseDataList");
    }

    @Override
    public final void onJudgeCaseStart2(CompilerLanguage language, int caseIndex,
            SingleCaseData caseData) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(caseData, "caseData");
        Logger.d("ProblemSolveResultView",
                "onJudgeCaseStart() called with: language = " + language + ", caseIndex = "
                        + caseIndex + ", caseData = " + caseData);
        // A new row starts collapsed and without a result, which bind shows as still judging.
        CaseItemData itemData = new CaseItemData(caseIndex);
        CommonUtils.runOnMainThread(new BitmapResultTask(3, this, itemData));
    }

    @Override
    public final void onJudgeEnd2(CompilerLanguage language, List<SingleCaseData> caseDataList,
            List<SingleCaseJudgeResult> caseJudgeResult) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(caseDataList, "caseDataList");
        Intrinsics.checkNotNullParameter(caseJudgeResult, "caseJudgeResult");
        Logger.d("ProblemSolveResultView",
                "onJudgeEnd() called with: language = " + language + ", caseDataList = "
                        + caseDataList + ", caseJudgeResult = " + caseJudgeResult);
        // Final task for the main thread; it carries only this view, since the rows already hold
        // every result.
        CommonUtils.runOnMainThread(new UiTask(6, this));
    }

    /**
     * VerifyResultDialog passes its own click listener here.
     */
    public final void setIKnowBtnClickListener(View.OnClickListener listener) {
        iKnowButton.setOnClickListener(listener);
    }

    /**
     * Adapter whose rows are located by a linear scan over caseIndex; a case with no row gives
     * position -1, so findItem returns null and refreshItem does nothing.
     */
    public static final class CaseItemAdapter extends SimpleRecyclerViewAdapter<CaseItemData> {

        @Override
        public final ItemViewBinder createItemView(int itemViewType, RecyclerView parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            CaseItemView t = new CaseItemView(context);
            return t;
        }

        /** The row of a case, or null when the list has none. */
        public final CaseItemData findItem(int caseIndex) {
            int position = positionOf(caseIndex);
            return position < 0 ? null : getItem(position);
        }

        /** Redraws the row of a case. */
        public final void refreshItem(int caseIndex) {
            int position = positionOf(caseIndex);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }

        /**
         * Returns the first position whose row has this caseIndex, or -1; null rows are skipped,
         * and with duplicate indices only the first is found. Example: rows for cases 0, 1 and 2
         * give position 2 for case 2.
         */
        private int positionOf(int caseIndex) {
            for (int i = 0; i < getDataCount(); i++) {
                CaseItemData item = getItem(i);
                if (item != null && item.caseIndex == caseIndex) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * One case's row: "case n" with its state; tapping it shows or hides the case's input, the
     * expected output and the program's output.
     */
    public static final class CaseItemView extends LinearLayout implements ItemViewBinder<CaseItemData> {
        public final TextView titleView;
        public final CaseInputOutputShowView inputView;
        public final CaseInputOutputShowView expectedView;
        public final CaseInputOutputShowView outputView;
        public final LinearLayout detailView;
        /**
         * Item bound last; a title tap toggles its caseDetailIsShrink and rebinds from it.
         */
        public CaseItemData data;

        /**
         * Builds the row in code: a title, then a panel of the input, expected-output and
         * actual-output views; the layout params make it span the list's width and wrap its
         * height.
         */
        public CaseItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            titleView = new TextView(context);
            titleView.setPadding(0, Dimens.commonPadding, 0, Dimens.commonPadding);
            addView(titleView);
            detailView = new LinearLayout(context);
            detailView.setOrientation(VERTICAL);
            inputView = new CaseInputOutputShowView(context, null);
            expectedView = new CaseInputOutputShowView(context, null);
            outputView = new CaseInputOutputShowView(context, null);
            detailView.addView(inputView);
            detailView.addView(expectedView);
            detailView.addView(outputView);
            addView(detailView);
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The toggle changes the shared CaseItemData, so the expanded state survives later
            // rebinds; before the first bind a tap does nothing.
            titleView.setOnClickListener(view -> {
                if (data != null) {
                    data.caseDetailIsShrink = !data.caseDetailIsShrink;
                    bind(data);
                }
            });
        }

        @Override
        public void bindAt(int index, Object data) {
            bind((CaseItemData) data);
        }

        @Override
        public void bind(CaseItemData item) {
            // Stored even when null, so a tap after binding null does nothing.
            data = item;
            if (item == null) {
                return;
            }
            SingleCaseJudgeResult result = item.judgeResult;
            // No result means the case is still judging; any status besides ACCEPT, WRONG_ANSWER
            // and COMPILE_ERROR, RUNTIME_ERROR included, shows the runtime-error text.
            String state = result == null ? getContext().getString(R.string.problem_case_judging)
                    : getContext().getString(result.commitStatus == CommitStatus.ACCEPT ? R.string.judge_result_accept
                    : result.commitStatus == CommitStatus.WRONG_ANSWER ? R.string.judge_result_wrong_answer
                    : result.commitStatus == CommitStatus.COMPILE_ERROR ? R.string.judge_result_compile_error
                    : R.string.judge_result_runtime_error);
            // caseIndex counts from 0, so case 0 is titled with number 1.
            titleView.setText(getContext().getString(R.string.problem_case_title, item.caseIndex + 1) + "  " + state);
            // A row still judging uses the accept colour; only a finished non-ACCEPT result uses
            // the other colour.
            titleView.setTextColor(ResourceUtils.getColor(result == null || result.commitStatus == CommitStatus.ACCEPT ? R.color.problem_accept : R.color.problem_not_accept));
            // The panel stays hidden until a result exists, even for a row the user expanded.
            detailView.setVisibility(item.caseDetailIsShrink || result == null ? GONE : VISIBLE);
            // Without a result the texts are left as they were; the panel is hidden in that case,
            // so they do not show.
            if (result != null) {
                inputView.setText(getContext().getString(R.string.problem_case_input, result.caseData.input));
                expectedView.setText(getContext().getString(R.string.problem_case_expected_output, result.caseData.output));
                outputView.setText(getContext().getString(R.string.problem_case_actual_output, result.actualOutput));
            }
        }

        @Override
        public View getItemView() {
            return this;
        }
    }

    /**
     * Mutable row state keyed by caseIndex; equals and hashCode cover all four fields, so both
     * change when the row is expanded or gets its result.
     */
    public static final class CaseItemData {

        public final int caseIndex;

        public boolean caseDetailIsShrink;

        public int status;

        /**
         * Null until the case is graded; bind reads it to choose the text, the colour and whether
         * the panel may show.
         */
        public SingleCaseJudgeResult judgeResult;

        @Override
        public final String toString() {
            return "CaseItemData(caseIndex="
                    + this.caseIndex
                    + ", caseDetailIsShrink="
                    + this.caseDetailIsShrink
                    + ", caseStatus="
                    + this.status
                    + ", caseJudgeResult="
                    + this.judgeResult
                    + ')';
        }

        public CaseItemData(int caseIndex) {
            this.caseIndex = caseIndex;
            this.caseDetailIsShrink = true;
            this.status = 1;
            this.judgeResult = null;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CaseItemData)) {
                return false;
            }
            CaseItemData other = (CaseItemData) obj;
            if (caseIndex != other.caseIndex) {
                return false;
            }
            if (caseDetailIsShrink != other.caseDetailIsShrink) {
                return false;
            }
            if (status != other.status) {
                return false;
            }
            return Intrinsics.areEqual(judgeResult, other.judgeResult);
        }

        @Override
        public final int hashCode() {
            // Each field is folded in with factor 31, the boolean as 1 or 0. Example: caseIndex 2,
            // collapsed, status 1, no result gives ((62 + 1) * 31 + 1) * 31 + 0 = 60574.
            int result = caseIndex * 31;
            boolean shrink = caseDetailIsShrink;
            int shrinkHash = shrink ? 1 : 0;
            return ((result + shrinkHash) * 31 + status) * 31
                    + (judgeResult == null ? 0 : judgeResult.hashCode());
        }
    }
}
