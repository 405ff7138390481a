/*
 * Shows a fixed operation-succeeded confirmation: a centred icon above a centred message. Both are
 * set once in the constructor from resources, and nothing here changes them later.
 */
package app.codeview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.config.Dimens;
import app.res.ResourceUtils;

public final class SuccessView extends VerticalLinearLayout {
    public final BasicImageView icon;
    public final BasicTextView messageText;

    public SuccessView(Context context) {
        super(context);
        icon = new BasicImageView(getContext());
        messageText = new BasicTextView(getContext());
        // Applies PADDING on all four sides around the icon and message.
        int padding = Dimens.PADDING;
        setPadding(padding, padding, padding, padding);
        // The icon is an ICON_SIZE square, centred, with PADDING between it and the message below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Dimens.ICON_SIZE, Dimens.ICON_SIZE);
        params.gravity = Gravity.CENTER;
        params.bottomMargin = Dimens.PADDING;
        addView(icon, params);
        messageText.setGravity(Gravity.CENTER);
        // The message spans the full width, so its centred text gravity places it directly under
        // the icon.
        params = new LinearLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        addView(messageText, params);
        String message = ResourceUtils.getString(R.string.operation_succeed_tips);
        messageText.setText(message);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_operate_succeed);
        icon.setImageDrawable(drawable);
    }
}
