/*
 * Opens a CommitDetailDialog for a tapped commit row. It binds the record to the dialog's summary
 * row, passes the record's code and language to the highlight view, and shows the dialog.
 */
package app.solve;

import android.view.View;

import adapter.OnItemClickListener;
import app.interpreter.CompilerLanguage;
import com.prinovik.vide.problem_judge.commit.CommitItem;
import kotlin.jvm.internal.Intrinsics;

public final class CommitItemClickListener implements OnItemClickListener {
    public final CommitRecordFragment fragment;

    public CommitItemClickListener(CommitRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View v, int position, Object data) {
        CommitRecordFragment this$0 = this.fragment;
        int ignored = CommitRecordFragment.FIELD;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter((CommitItem) data, "data");
        // requireActivity throws when the fragment is detached, so taps that arrive after
        // detachment are ignored.
        if (this$0.isAdded()) {
            CommitDetailDialog dialog = new CommitDetailDialog(this$0.requireActivity());
            dialog.itemView.bind((CommitItem) data);
            String code = ((CommitItem) data).getCodes();
            CompilerLanguage language = ((CommitItem) data).getLanguage();
            dialog.codeView.showCode(language, code);
            dialog.show();
        }
    }
}
