/*
 * Text-style title menu on TitleMenuBase: it supplies a new BasicTextView for the title, null for
 * the icon view, and a right-hand image view showing the go-ahead arrow drawable.
 */
package app.base;

import android.content.Context;
import android.view.View;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;

import app.config.Dimens;
import app.title.TitleMenuBase;

/**
 * TitleMenu文字title类
 */

public final class TitleMenuView extends TitleMenuBase {

    public TitleMenuView(Context context) {
        super(context);
    }

    @Override
    public BasicTextView getMenuTextView() {
        // Each call makes a new view, so callers should keep the one they get.
        return new BasicTextView(getContext());
    }

    @Override
    public BasicImageView getMenuIconView() {
        return null;
    }

    @Override
    public View getMenuRightView() {
        Context context = getContext();

        BasicImageView iconView = new BasicImageView(context);
        // Used as a background, the arrow scales to the view's bounds.
        iconView.setBackground(Dimens.getDrawable(R.drawable.icon_go_ahead_black));

        return iconView;
    }
}
