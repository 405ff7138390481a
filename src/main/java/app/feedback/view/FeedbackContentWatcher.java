/*
 * Keeps the feedback form's submit button in step with its input. After every text change it
 * enables submit when the activity reports non-empty input, and disables it otherwise.
 */
package app.feedback.view;

import android.text.Editable;

import com.prinovik.vide.feedback.FeedbackActivity;

import app.text.SimpleTextWatcher;

public final class FeedbackContentWatcher extends SimpleTextWatcher {

    public final FeedbackActivity activity;
    public FeedbackContentWatcher(FeedbackActivity activity){
        super();
        this.activity=activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        FeedbackActivity activity=this.activity;
        int DEFAULT_INDEX=FeedbackActivity.DEFAULT_INDEX;
        {
            activity.setSubmitEnabled(!activity.isInputEmpty());
        }
    }
}
