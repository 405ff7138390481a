/*
 * Builds the dialog that shows one commit record: a summary row stacked above a syntax-highlighted
 * view of the submitted code. Both child views are created in the constructor and exposed as
 * fields, so the caller can bind data to them before show(). createContentView then places them in
 * a white vertical container.
 */
package app.solve;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.codeview.CodeHighlightView;
import app.config.Dimens;
import app.dialog.BaseDialogBuilder;

public final class CommitDetailDialog extends BaseDialogBuilder<CommitDetailDialog> {
    /**
     * 代码项视图
     * */
    public final CommitRecordFragment.CommitItemView itemView;
    /**
     * 代码查看视图
     * */
    public final CodeHighlightView codeView;

    public CommitDetailDialog(FragmentActivity activity) {
        super(activity);
        itemView = new CommitRecordFragment.CommitItemView(activity);
        codeView = new CodeHighlightView(activity, 0);
    }

    @Override
    public final View createContentView() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setBackgroundColor(Color.WHITE);

        // The dialog hides the commit time that the list row shows, leaving language and result.
        itemView.getCommitTimeView().setVisibility(View.GONE);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(itemView);

        // The code view gets a fixed height of three fifths of the screen, whatever the code
        // length; for example, a 2000 px screen gives 1200 px.
        codeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.getScreenHeight() * 3 / 5));
        container.addView(codeView);
        return container;
    }
}
