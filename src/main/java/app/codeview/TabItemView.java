/*
 * A bottom-tab item. It inflates an icon-and-label layout into itself. Whenever the selected state
 * actually changes, it tints both the icon and the label with either the selected colour or the
 * initial colour. On becoming selected, the icon also pulses, scaling to 80% and back over
 * animDuration. The constructor reads both colours before inflating and sets the default
 * icon-to-label gap; setIconAndTextInterval can change that gap later.
 */
package app.codeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.framework.home.MainActivity;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;

import java.util.Arrays;

import app.res.ResourceUtils;

public final class TabItemView extends FrameLayout {
    public final BasicImageView icon;
    public final BasicTextView label;
    public final int initTintColor;
    public final int selectedTintColor;
    /**
     * Length of the selection pulse in milliseconds, 400 by default. Zero or less turns the pulse
     * off while keeping the tint change.
     */
    public long animDuration;

    @Override
    public void setSelected(boolean z) {
        // Repeating the current state does nothing, so a second setSelected(true) neither retints
        // nor replays the pulse.
        if (isSelected() != z) {
            super.setSelected(z);
            if (z) {
                // The icon needs a drawable from the inflated layout, since the tint is set on
                // that drawable itself.
                icon.getDrawable().setTint(selectedTintColor);
                label.setTextColor(selectedTintColor);
                if (this.animDuration > 0) {
                    // These keyframes shrink the icon to 80% and grow it back, for example over
                    // 400 ms.
                    float[] y = {1.0f, 0.8f, 1.0f};

                    ObjectAnimator objectAnimator = new ObjectAnimator();
                    objectAnimator.setPropertyName("scaleX");
                    // Each animator gets its own copy of the keyframes.
                    objectAnimator.setFloatValues(Arrays.copyOf(y, y.length));
                    objectAnimator.setTarget(icon);
                    objectAnimator.setDuration(animDuration);

                    ObjectAnimator objectAnimator2 = new ObjectAnimator();
                    objectAnimator2.setPropertyName("scaleY");
                    objectAnimator2.setFloatValues(Arrays.copyOf(y, y.length));
                    objectAnimator2.setTarget(icon);
                    objectAnimator2.setDuration(animDuration);

                    AnimatorSet animatorSet = new AnimatorSet();
                    // Both axes run together, so the icon scales evenly.
                    animatorSet.playTogether(objectAnimator, objectAnimator2);
                    animatorSet.start();
                }
            } else {

                // Deselection restores the initial colour without any animation.
                icon.getDrawable().setTint(initTintColor);
                label.setTextColor(initTintColor);
            }
        }
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return false;
    }

    public TabItemView(MainActivity context) {
        super(context);
        initTintColor = ResourceUtils.getColor(R.color.tab_init_fill_color);
        selectedTintColor = ResourceUtils.getColor(R.color.tab_selected_fill_color);
        animDuration = 400L;
        // The layout is inflated into this view, so its root becomes this tab's child. It must
        // contain iv_tab_icon and tv_tab_name of the cast types, or the casts below fail.
        View.inflate(getContext(), R.layout.bottom_tab_main_activity, this);
        View findViewById = findViewById(R.id.iv_tab_icon);
        this.icon = (BasicImageView) findViewById;
        View findViewById2 = findViewById(R.id.tv_tab_name);
        this.label = (BasicTextView) findViewById2;
        // The default gap between icon and label is the dp4 dimension.
        setIconAndTextInterval(ResourceUtils.getDimensionPixelSize(R.dimen.dp4));
        // Zero padding and no font padding make the visible gap equal to the set margin.
        label.setPadding(0, 0, 0, 0);
        label.setIncludeFontPadding(false);
        View it = (LinearLayout) findViewById(R.id.tab_view_wrapper);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // 17 is Gravity.CENTER. The wrapper fills the tab and centres its content.
        layoutParams.gravity = 17;
        it.setLayoutParams(layoutParams);
        setLayoutParams(new MarginLayoutParams(-1, -1));
    }


    /**
     * Sets the gap as the label's top margin. If the label's layout params carry no margins,
     * nothing changes.
     */
    public final void setIconAndTextInterval(int margin) {
        ViewGroup.LayoutParams viewGroup = label.getLayoutParams();
        if (viewGroup instanceof ViewGroup.MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) viewGroup;
            layoutParams.topMargin = margin;
        }
    }
}
