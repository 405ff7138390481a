/*
 * Handles a pick in the feedback type list: it copies the chosen item's text into the activity's
 * type view, then dismisses the dialog.
 */
package app.feedback.view;

import android.view.View;
import android.widget.TextView;

import com.prinovik.vide.feedback.FeedbackActivity;

import adapter.OnItemClickListener;
import dialog.BaseDialog;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackTypeSelectListener implements OnItemClickListener {
    public final FeedbackActivity activity;
    public final TextListAdapter dialog;

    public FeedbackTypeSelectListener(FeedbackActivity mContent, TextListAdapter dialog) {
        this.activity = mContent;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(View noName_0, int position, Object data) {
        FeedbackActivity  activity= this.activity;
        BaseDialog  dialog = this.dialog;
        TextItemData textData =  (TextItemData) data;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$feedbackTypeDialog");
        Intrinsics.checkNotNullParameter(noName_0, "$noName_0");
        Intrinsics.checkNotNullParameter(textData, "data");
        TextView mTextView = activity.feedbackTypeView;
        if (mTextView != null) {
            // The dialog is dismissed only after the text is set. An unbound type view throws
            // instead and leaves the dialog open.
            mTextView.setText(textData.text);
            dialog.dismiss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("feedbackTypeView");
            throw null;
        }
    }
}
