/*
 * Shows a centred message above a full-width tappable bar made of an icon and a white label. The
 * constructor builds both parts. setTextContent changes the message, and setOpenWechatAction puts
 * the click listener on the whole bar, so a tap on either the icon or the label triggers it.
 */
package app.share;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.config.Dimens;
import app.res.ResourceUtils;
import app.widget.DebouncedClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class OpenWechatTipView extends VerticalLinearLayout {

    public final BasicTextView contentText;
    public final HorizontalLinearLayout wechatBar;

    public OpenWechatTipView(Context context) {
        super(context);

        int padding = Dimens.padding;
        // The bottom padding uses the smaller paddingSmall, so the bar sits closer to the lower
        // edge than the content does to the other sides.
        setPadding(padding, padding, padding, Dimens.paddingSmall);
        setGravity(Gravity.CENTER);

        contentText = new BasicTextView(getContext());
        {
            contentText.setGravity(Gravity.CENTER);
            contentText.setTextColor(ResourceUtils.getColor(R.color.black));
            // Scales the current text size by 1.1 in pixels, e.g. a 40px size becomes 44px;
            // COMPLEX_UNIT_PX keeps the result from being scaled again by screen density.
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f * contentText.getTextSize());
            addView(contentText);
        }
        wechatBar = new HorizontalLinearLayout(getContext());
        wechatBar.setGravity(Gravity.CENTER);
        {
            Context context1 = getContext();
            Intrinsics.checkNotNullExpressionValue(context1, "context");
            androidx.appcompat.widget.AppCompatImageView icon = new BasicImageView(context1);
            icon.setImageDrawable(Dimens.getDrawable(R.drawable.ic_open_wechat));
            int iconSize = Dimens.iconSize;

            // The icon is square, iconSize wide and tall.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
            wechatBar.addView(icon, lp);
        }
        {
            TextView it = new BasicTextView(getContext());
            it.setText(Dimens.getString(R.string.open_wechat_send_to_friend_tips));
            it.setTextColor(ResourceUtils.getColor(R.color.white));
            // -2 is WRAP_CONTENT for both sides; the start margin spaces the label from the icon.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-2, -2);
            lp.setMarginStart(Dimens.marginStart);
            wechatBar.addView(it, lp);
        }
        // -1 makes the bar as wide as this layout while its height wraps its content; topMargin
        // separates it from the message above.
        ViewGroup.MarginLayoutParams lp1 = new ViewGroup.MarginLayoutParams(-1, -2);
        lp1.topMargin = Dimens.marginTop;
        {
            int padding1 = Dimens.barPadding;
            wechatBar.setPadding(0, padding1, 0, padding1);
            wechatBar.setBackground(Dimens.getDrawable(R.drawable.shape_open_wechat_bar_background));
            addView(wechatBar, lp1);
        }
    }

    /**
     * 设置提示文本内容
     */
    public final void setTextContent(String str) {
        Intrinsics.checkNotNullParameter(str, "content");
        contentText.setText(str);
    }

    public final void setOpenWechatAction(DebouncedClickListener debouncedClickListener) {
        wechatBar.setOnClickListener(debouncedClickListener);
    }
}
