/*
 * Shows judging results in a dialog four fifths of the screen tall under a fixed title; the
 * content's acknowledge button gets a DialogClickListener bound to this dialog, and resultView is
 * cleared before the view is torn down.
 */
package app.problem.judge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinovik.cppcoding.R;

import app.config.Dimens;
import app.dialog.CommonTitleDialog;
import app.dialog.DialogClickListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts ProblemSolveResultView. Threads waiting on resultLock are woken once the view exists.
 */
public final class VerifyResultDialog extends CommonTitleDialog {

    public final Object resultLock = new Object();

    public volatile ProblemSolveResultView resultView;

    @Override
    public final int getHeight() {
        // Multiplies before dividing, so integer division drops only the final fraction: a
        // 1001-pixel screen gives 4004 / 5 = 800.
        return Dimens.getScreenHeight() * 4 / 5;
    }

    @Override
    public final String getTitle() {
        return Dimens.getString(R.string.problem_case_verify_dialog_title);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup contentContainer) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = requireContext();
        ProblemSolveResultView contentView = new ProblemSolveResultView(context);
        // Set before notifyAll, so a woken waiter reading the field finds the view; after
        // onDestroyView the same read gives null.
        resultView = contentView;
        contentView.setIKnowBtnClickListener(new DialogClickListener(1, this));
        synchronized (resultLock) {
            resultLock.notifyAll();
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        resultView = null;
        super.onDestroyView();
    }
}
