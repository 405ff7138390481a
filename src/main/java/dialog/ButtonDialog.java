/*
 * Lays out a dialog as a body area above a row of buttons. createContentView puts the subclass's
 * createBody into topContainer and the views from the two button factories into a horizontal row
 * inside bottomContainer, wiring both to one ButtonClickListener that reports to listener. A
 * factory may return null to leave its button out, and the remaining buttons split the row width
 * equally.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.config.Dimens;
import app.res.ResourceUtils;

public abstract class ButtonDialog<T extends ButtonDialog<T>> extends BaseDialog<T> {
    public FrameLayout bottomContainer;
    public ButtonListener<T> listener;
    /**
     * Both containers are made in the constructor and attached by createContentView, so that
     * method can run only once per dialog; a second call would add views that already have a
     * parent, which ViewGroup rejects.
     */
    public FrameLayout topContainer;

    public abstract View createBody();

    @Override
    public final View createContentView() {
        ViewGroup verticalLinearLayout = new VerticalLinearLayout(getContext());
        int buttonPadding = getButtonPadding();
        this.topContainer.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        this.topContainer.addView(createBody());
        ViewGroup viewGroup = this.bottomContainer;
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Orientation 0 is horizontal; the weight sum starts at zero and grows by one per added
        // button, so with both buttons it is 2 and each gets half, with one button it is 1 and
        // that button fills the row.
        linearLayout.setOrientation(0);
        linearLayout.setWeightSum(0.0f);
        View createNegativeButton = createNegativeButton();
        View createPositiveButton = createPositiveButton();
        ButtonClickListener buttonClickListener = new ButtonClickListener(this, createNegativeButton, createPositiveButton);
        // Width 0 with weight 1 lets the weight alone decide each button's width; the same params
        // object serves both buttons because their values are identical.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
        layoutParams.weight = 1.0f;
        if (createNegativeButton != null) {
            createNegativeButton.setOnClickListener(buttonClickListener);
            linearLayout.addView(createNegativeButton, layoutParams);
            linearLayout.setWeightSum(linearLayout.getWeightSum() + layoutParams.weight);
        }
        if (createPositiveButton != null) {
            createPositiveButton.setOnClickListener(buttonClickListener);
            linearLayout.addView(createPositiveButton, layoutParams);
            linearLayout.setWeightSum(linearLayout.getWeightSum() + layoutParams.weight);
        }
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        CharSequence title = getTitle();
        boolean titleEmpty = title == null || title.length() == 0;
        // A non-empty title adds Dimens.defaultSpacing of top padding above the button row; a null
        // or empty title adds none.
        if (!titleEmpty) {
            linearLayout.setPadding(0, Dimens.defaultSpacing, 0, 0);
        }
        viewGroup.addView(linearLayout);
        verticalLinearLayout.addView(this.topContainer);
        verticalLinearLayout.addView(this.bottomContainer);
        return verticalLinearLayout;
    }

    public int getButtonPadding() {
        return 0;
    }

    public View createNegativeButton() {
        BasicTextView textView = new BasicTextView(getContext());
        textView.setGravity(17);
        textView.setText(ResourceUtils.getString(R.string.negative_btn_text));
        textView.setBackgroundResource(R.drawable.ripple_background_without_border);
        // Unit 0 is pixels, so the text grows to 1.2 times its current pixel size, for example
        // 40px becomes 48px.
        textView.setTextSize(0, textView.getTextSize() * 1.2f);
        int padding = Dimens.dp(15.0f);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    public String getPositiveText() {
        String text = ResourceUtils.getString(R.string.positve_btn_text);
        return text;
    }

    public BasicTextView createPositiveButton() {
        BasicTextView textView = new BasicTextView(getContext());
        textView.setGravity(17);
        textView.setText(getPositiveText());
        textView.setBackgroundResource(R.drawable.ripple_background_without_border);
        textView.setTextSize(0, textView.getTextSize() * 1.2f);
        // Only the positive button gets its own text color; its label comes from getPositiveText
        // so a subclass can rename it without rebuilding the view.
        textView.setTextColor(ResourceUtils.getColor(R.color.positive_btn_text_color));
        int padding = Dimens.dp(15.0f);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    public ButtonDialog(Context context) {
        super(context);

        this.bottomContainer = new FrameLayout(context);
        this.topContainer = new FrameLayout(context);

    }
}
