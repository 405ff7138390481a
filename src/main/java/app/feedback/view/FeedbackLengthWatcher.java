/*
 * Caps feedback text at 500 characters and keeps the word counter and submit state current.
 * beforeTextChanged takes a snapshot of the text. afterTextChanged then either restores that
 * snapshot when the new text is too long or updates the counter, and finally recomputes whether
 * submit is enabled.
 */
package app.feedback.view;

import android.text.Editable;
import android.widget.TextView;

import com.prinovik.vide.feedback.FeedbackActivity;
import com.eldatia.basic.view.BasicEditText;
import com.eldatia.basic.view.BasicLimitCountView;

import app.text.SimpleTextWatcher;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackLengthWatcher extends SimpleTextWatcher {
    /**
     * The text as it stood before the latest change. It is set in beforeTextChanged and read only
     * in afterTextChanged.
     */
    public String oldText;
    public final FeedbackActivity activity;
    public FeedbackLengthWatcher(FeedbackActivity activity){
        super();
        this.activity=activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        // Converting to a String freezes the snapshot, because the CharSequence passed in can be
        // the buffer that is about to change. A null s is stored as an empty string.
        this.oldText = Intrinsics.stringPlus("", s==null ? "" : s);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        FeedbackActivity activity=this.activity;
        if (s != null) {
            // over 500 characters: restore the text from before the change
            if (s.length() > 500) {
                TextView mTextView = activity.feedbackContentEdit;
                if (mTextView != null) {
                    String oldText = this.oldText;
                    if (oldText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("oldText");
                        throw null;
                    }
                    // Example: 498 characters plus a 5-character paste gives 503, so the
                    // 498-character text is put back and the cursor is moved to its end.
                    mTextView.setText(oldText);
                    BasicEditText editText = activity.feedbackContentEdit;
                    if (editText != null) {
                        CharSequence textString=editText.getTextString();
                        editText.setSelection(textString.length());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("feedbackContentEdit");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("feedbackContentEdit");
                    throw null;
                }
            } else {
                BasicLimitCountView basicLimitCountView = activity.feedbackContentWordCounterView;
                if (basicLimitCountView != null) {
                    // The counter is updated only for accepted text; a reverting pass does not
                    // touch it.
                    basicLimitCountView.setCurrentCount(s.length());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("feedbackContentWordCounterView");
                    throw null;
                }
            }
            int DEFAULT_INDEX=FeedbackActivity.DEFAULT_INDEX;
            // This runs after both branches, so submit state follows whichever text remains in the
            // field.
            activity.setSubmitEnabled(!activity.isInputEmpty());
        }
    }
}
