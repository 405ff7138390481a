package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.eldatia.basic.view.BasicTextView;
import com.prinovik.cppcoding.R;

import app.config.Dimens;
import app.res.ResourceUtils;
import dialog.BaseDialog;
import dialog.Callback;

/**
 * A dialog of a body and one confirm button. The button hands the dialog to the action listener,
 * which decides what follows; with no listener it only closes the dialog.
 */
public abstract class CommonDialog<T extends CommonDialog<T>> extends BaseDialog<T> {
    public Callback actionListener;

    public CommonDialog(Context context) {
        super(context);
    }

    public abstract View createBody();

    @Override
    public View createContentView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createBody());
        BasicTextView button = new BasicTextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(ResourceUtils.getString(R.string.positve_btn_text));
        button.setBackgroundResource(R.drawable.ripple_background_without_border);
        int padding = Dimens.dp(15.0f);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(v -> confirm());
        layout.addView(button, new LinearLayout.LayoutParams(-1, -2));
        return layout;
    }

    public void confirm() {
        if (actionListener != null) {
            actionListener.onConfirm(this);
        } else {
            dismiss();
        }
    }
}
