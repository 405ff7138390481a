/*
 * Title-bar menu slot holding an icon view and a text view in one FrameLayout, both hidden at
 * first. setMenuIcon and setMenuText each show their own view and hide the other, so the last
 * valid call decides what is visible. A non-positive id or empty text leaves the current state
 * unchanged.
 */
package app.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;

import app.config.Dimens;
import app.res.ResourceUtils;

public final class TitleMenuItemView extends FrameLayout {

    // 只需要设置一个
    // 设置icon就不能设置title
    public final BasicImageView menuIconView;
    public final BasicTextView menuTextView;

    public TitleMenuItemView(Context context) {
        super(context);

        menuIconView = new BasicImageView(getContext());
        menuTextView = new BasicTextView(getContext());

        // 右侧默认icon icon和Text有其一
        menuIconView.setVisibility(View.GONE);
        // Only the icon gets a fixed ICON_SIZE square; the text view uses default layout params.
        LayoutParams layoutParam = new LayoutParams(Dimens.ICON_SIZE, Dimens.ICON_SIZE);
        addView(menuIconView, layoutParam);

        menuTextView.setTextColor(ResourceUtils.getColor(R.color.title_text_color));
        menuTextView.setVisibility(View.GONE);
        // 对文字显示大一些
        menuTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextView.getTextSize() * 1.3f);
        addView(menuTextView);
    }

    public final void setMenuIcon(int menuIcon) {
        // Resource ids are positive, so 0 or less is ignored rather than clearing the icon.
        if (menuIcon > 0) {
            Drawable menuDrawable = Dimens.getDrawable(menuIcon);
            // Set as a background, the drawable stretches to fill the ICON_SIZE box.
            menuIconView.setBackground(menuDrawable);

            menuIconView.setVisibility(View.VISIBLE);
            menuTextView.setVisibility(View.GONE);
        }
    }

    public final void setMenuText(CharSequence text) {
        boolean notEmptyText = !TextUtils.isEmpty(text);

        if (notEmptyText) {
            menuTextView.setText(text);

            menuTextView.setVisibility(View.VISIBLE);
            menuIconView.setVisibility(View.GONE);
        }
    }
}
