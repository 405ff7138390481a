/*
 * Dialog layout that stacks a subclass-supplied content view above a bar holding one bottom
 * button, under the title from TitledDialogLayout. The body is built by createBody when
 * TitledDialogLayout first creates its content, and both containers exist from construction, so
 * setNeedBottomBtn may be called before that. Subclasses supply createContent and may override the
 * button text, text scale or the whole button.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.config.Dimens;
import app.feedback.view.FeedbackClickListener;
import app.res.ResourceUtils;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

public abstract class BottomButtonDialog extends TitledDialogLayout {
    public FrameLayout contentContainer = new FrameLayout(getContext());
    public FrameLayout bottomContainer;
    public OnButtonClickListener btnClickListener;

    public BottomButtonDialog(Context context) {
        super(context);
        this.bottomContainer = new FrameLayout(getContext());
    }

    public abstract View createContent();

    public CharSequence getBottomBtnText() {
        String string = ResourceUtils.getString(R.string.positve_btn_text);
        return string;
    }

    public final OnButtonClickListener getBtnClickListener() {
        return btnClickListener;
    }

    public float getBtnTextSizeScale() {
        return 1.2f;
    }

    @Override
    public final View createBody() {
        VerticalLinearLayout verticalLinearLayout = new VerticalLinearLayout(getContext());
        contentContainer.setPadding(0, 0, 0, 0);
        contentContainer.addView(createContent());
        FrameLayout bottomContainer = this.bottomContainer;
        FrameLayout frameLayout = new FrameLayout(getContext());
        BasicTextView bottomButton = createBottomButton();
        // A click on the button goes to FeedbackClickListener, which is handed this dialog;
        // btnClickListener is not attached to the button here.
        FeedbackClickListener feedbackClickListener = new FeedbackClickListener(4, this);
        // An override of createBottomButton may return null, leaving the bar's frame empty but
        // still added.
        if (bottomButton != null) {
            bottomButton.setOnClickListener(feedbackClickListener);
            frameLayout.addView(bottomButton);
        }
        // Width match_parent (-1) and height wrap_content (-2), so the button spans the whole bar.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        bottomContainer.addView(frameLayout);
        verticalLinearLayout.addView(contentContainer);
        verticalLinearLayout.addView(this.bottomContainer);
        return verticalLinearLayout;
    }

    public final void setBtnClickListener(OnButtonClickListener onButtonClickListener) {
        btnClickListener = onButtonClickListener;
    }

    /**
     * Toggles the whole bar between VISIBLE (0) and GONE (8); GONE also frees its layout space
     * while the content stays.
     */
    public final void setNeedBottomBtn(boolean z) {
        int i;
        FrameLayout frameLayout = bottomContainer;
        if (z) {
            i = 0;
        } else {
            i = 8;
        }
        frameLayout.setVisibility(i);
    }

    public BasicTextView createBottomButton() {
        BasicTextView basicTextView = new BasicTextView(getContext());
        // Gravity 17 is Gravity.CENTER.
        basicTextView.setGravity(17);
        basicTextView.setText(getBottomBtnText());
        basicTextView.setBackgroundResource(R.drawable.ripple_background_without_border);
        float textSize = basicTextView.getTextSize();
        // Unit 0 is pixels, so the current size is scaled directly: a 40px default becomes 48px
        // with the 1.2 factor.
        basicTextView.setTextSize(0, textSize * getBtnTextSizeScale());
        basicTextView.setTextColor(ResourceUtils.getColor(R.color.positive_btn_text_color));
        int padding = Dimens.dpToPx(15.0f);
        basicTextView.setPadding(0, padding, 0, padding);
        return basicTextView;
    }

    public static final int DEFAULT_INDEX = 0;
}
