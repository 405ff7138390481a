/*
 * Dialog layout that places a centered title above a subclass body inside a vertical layout built
 * lazily on first attach. The title view exists from construction, so setTitle works before the
 * layout is built; createContentView then styles it and reapplies its text.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.config.Dimens;
import app.res.ResourceUtils;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

public abstract class TitledDialogLayout extends LazyAttachLayout {
    public final BasicTextView titleView = new BasicTextView(getContext());

    public TitledDialogLayout(Context context) {
        super(context);
    }

    public abstract View createBody();

    @Override
    public final View createContentView() {
        VerticalLinearLayout verticalLinearLayout = new VerticalLinearLayout(getContext());
        verticalLinearLayout.addView(this.titleView, new LinearLayout.LayoutParams(-1, -2));
        BasicTextView basicTextView = this.titleView;
        float textSize = basicTextView.getTextSize();
        // Unit 0 is pixels; the current size is multiplied by getTitleSizeRatio, so 40px becomes
        // 48px.
        basicTextView.setTextSize(0, textSize * getTitleSizeRatio());
        this.titleView.setGravity(17);
        this.titleView.setTextColor(ResourceUtils.getColor(R.color.dialog_title_text_color));
        // Same default padding above and below the title, none at the sides.
        int i = Dimens.defaultPadding;
        this.titleView.setPadding(0, i, 0, i);
        // The title keeps any text already set through setTitle; with none it starts hidden.
        setTitle(this.titleView.getVisibility() == View.VISIBLE ? this.titleView.getText() : "");
        verticalLinearLayout.addView(createBody());
        return verticalLinearLayout;
    }

    public final float getTitleSizeRatio() {
        return 1.2f;
    }

    /**
     * Null or empty text hides the title as GONE and leaves its old text in place; anything else
     * shows it and replaces the text.
     */
    public final void setTitle(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            setNeedTitleView(false);
            return;
        }
        setNeedTitleView(true);
        this.titleView.setText(charSequence);
    }

    public final void setNeedTitleView(boolean z) {
        this.titleView.setVisibility(z ? 0 : 8);
    }
}
