/*
 * Draws the loading and load-failure states of a page inside one vertical root. The constructor
 * only creates the child views. createContentView later nests them: a content panel with the ball
 * animation, tips line and percent line; the action button beside that panel; and a failure panel
 * with an icon and a message. showProgress and showLoadFailure switch which panel is visible and
 * set the two listener fields that ActionClickListener and ReloadClickListener read at click time.
 * createContentView sets the ball radius to 7 dp, so a setBallRadius call made before it is
 * overwritten.
 */
package app.codeview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicRippleTextView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import java.util.Arrays;

import app.config.Dimens;
import app.loading.LoadFailedType;
import app.loading.LoadingTips;
import app.loading.PageLoaderView;
import app.loading.ReloadListener;
import app.res.ResourceUtils;
import app.ui.dialog.LazyAttachLayout;
import app.ui.view.BallLoadingView;

public final class StateView extends LazyAttachLayout implements PageLoaderView {
    /**
     * Root returned by createContentView. The two panels and the action button are its direct
     * children.
     */
    public final VerticalLinearLayout rootLayout;

    /**
     * Read by ReloadClickListener when the failure panel is tapped. It may stay null, and then
     * taps do nothing.
     */
    public ReloadListener reloadListener;

    public final VerticalLinearLayout emptyLayout;
    public final BasicImageView emptyIcon;
    public final BasicTextView emptyText;

    public final BallLoadingView loadingView;
    public final BasicTextView progressView;
    public final BasicTextView tipsView;
    public final BasicRippleTextView actionButton;
    public final VerticalLinearLayout contentLayout;

    /**
     * Set by showProgress from the tips' retry listener and cleared by hideAllViews and
     * showLoadFailure, so ActionClickListener finds nothing to call once the button is hidden.
     */
    public View.OnClickListener clickListener;

    @Override
    public void setOnReloadListener(ReloadListener r) {
        reloadListener = r;
    }

    public StateView(Context context) {
        super(context);
        rootLayout = new VerticalLinearLayout(getContext());
        contentLayout = new VerticalLinearLayout(getContext());
        loadingView = new BallLoadingView(getContext());
        tipsView = new BasicTextView(getContext());
        progressView = new BasicTextView(getContext());
        actionButton = new BasicRippleTextView(getContext());


        emptyLayout = new VerticalLinearLayout(getContext());
        emptyIcon = new BasicImageView(getContext());
        emptyText = new BasicTextView(getContext());


        // 17 is Gravity.CENTER, which centres the children in the root.
        rootLayout.setGravity(17);
    }

    public final float getBallRadius() {
        return loadingView.getBallRadius();
    }

    public final void setBallRadius(float r) {
        // Zero and negative radii are ignored and the previous radius stays.
        if (r <= 0.0F) {
            return;
        }
        loadingView.setBallRadius(r);
    }

    @Override
    public final void showProgress(LoadingTips loadingUIType) {
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadingView.startLoading();
        // A null or empty tips text hides the tips line. A null text is still written as an empty
        // string, which clears the previous text.
        CharSequence text = loadingUIType.text;
        boolean isEmpty = false;
        if (text == null || text.length() == 0) {
            isEmpty = true;
        }

        if (isEmpty) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }

        tipsView.setText(text == null ? "" : text);
        // Each new progress pass hides the percent line until setProgress shows it again.
        progressView.setVisibility(View.GONE);

        // buttonText must not be null. A non-empty label shows the button and stores the retry
        // listener for it. An empty label hides the button and drops any earlier listener.
        if (loadingUIType.buttonText.length() > 0) {
            actionButton.setVisibility(View.VISIBLE);
            clickListener = loadingUIType.retryListener;
            actionButton.setText(loadingUIType.buttonText);
        } else {
            clickListener = null;
            actionButton.setVisibility(View.GONE);
        }
        // Both panels get the same padding on all four sides on every call.
        int padding = Dimens.PADDING;
        this.contentLayout.setPadding(padding,padding,padding,padding);
        this.emptyLayout.setPadding(padding,padding,padding,padding);
    }

    @Override
    public final void hideAllViews(long delay) {
        // Stops the ball animation and drops the button listener, in addition to hiding both
        // panels.
        loadingView.stopLoading();
        clickListener = null;
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // The button is a child of the root, not of the content panel, so hiding the panel leaves
        // it showing and it has to be hidden separately.
        actionButton.setVisibility(View.GONE);
    }

    public final void hideAll() {
        hideAllViews(0L);
    }

    /**
     * Fills the progress format string with the value, for example 42. The progress line stays
     * visible until the next showProgress hides it.
     */
    @Override
    public final void setProgress(int progress) {
        String format = ResourceUtils.getString(R.string.progress_percent_tip_text_format);
        // The single progress value is passed as a one-element varargs array, so 42 fills the
        // format's one placeholder.
        progressView.setText(String.format(format, Arrays.copyOf(new Object[]{Integer.valueOf(progress)}, 1)));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showTips(CharSequence s) {
        tipsView.setText(s);
        // Unlike showProgress, this passes null to setText unchanged. Visibility follows the same
        // rule: null or empty text hides the line.
        tipsView.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void showLoadFailure(LoadFailedType type) {
        // A failure swaps the content panel for the failure panel, stops the animation and hides
        // the action button. The failure panel stays tappable for reload.
        loadingView.stopLoading();
        clickListener = null;
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);

        // Ordinal 0 is the network failure, ordinal 3 the empty data case
        Drawable drawable;
        // Any ordinal other than 0 and 3 falls back to the generic load-failed icon.
        int ordinal = type.ordinal();
        if (ordinal == 0) {
            drawable = ResourceUtils.getDrawable(R.drawable.ic_network_disconnect);
        } else if (ordinal == 3) {
            drawable = Dimens.getDrawable(R.drawable.ic_data_empty);
        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.ic_load_failed);
        }
        emptyIcon.setImageDrawable(drawable);

        TextView textView = emptyText;
        String message;
        // The message uses the same three-way ordinal choice as the icon, so icon and text always
        // match.
        int ordinal1 = type.ordinal();
        if (ordinal1 == 0) {
            message = ResourceUtils.getString(R.string.load_failed_network_not_available_tips);
        } else if (ordinal1 == 3) {
            message = Dimens.getString(R.string.load_failed_data_empty_tips);
        } else {
            message = ResourceUtils.getString(R.string.load_failed_data_error_tips);
        }
        textView.setText(message);
    }

    public final void showLoading(LoadingTips tips) {
        showProgress(tips);
    }

    public final void release() {
        // Releasing only hides everything and stops the animation. The views stay attached, and a
        // later showProgress can show them again.
        hideAllViews(0L);
    }

    @Override
    public View getViewComponent() {
        return (View) this;
    }

    @Override
    public final View createContentView() {
        // -2 is WRAP_CONTENT, so the content panel is only as large as its children and sits
        // centred in the root.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-2, -2);
        contentParams.gravity = Gravity.CENTER;
        rootLayout.addView(contentLayout, contentParams);
        // The 7 dp radius and the four ball colours are applied here and override anything set
        // earlier.
        loadingView.setBallRadius(Dimens.dp(7.0F));
        loadingView.setFirstBallColor(ResourceUtils.getColor(R.color.loading_first_ball_color));
        loadingView.setSecondBallColor(ResourceUtils.getColor(R.color.loading_second_ball_color));
        loadingView.setThirdBallColor(ResourceUtils.getColor(R.color.loading_third_ball_color));
        loadingView.setFourthBallColor(ResourceUtils.getColor(R.color.loading_fourth_ball_color));
        // -1 is MATCH_PARENT. Each child of the content panel spans its full width, and centred
        // gravity centres its text.
        contentLayout.addView(loadingView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = Dimens.PADDING;
        // The tips and percent lines have no background and sit one PADDING below the line above
        // them.
        tipsView.setBackground((Drawable) null);
        tipsView.setGravity(Gravity.CENTER);
        contentLayout.addView(tipsView, (ViewGroup.LayoutParams) lp);
        lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = Dimens.PADDING;
        progressView.setBackground((Drawable) null);
        progressView.setGravity(Gravity.CENTER);
        contentLayout.addView(progressView, (ViewGroup.LayoutParams) lp);
        // The action button gets MARGIN above and below and uses the positive-button text colour.
        actionButton.setPadding(0, Dimens.MARGIN, 0, Dimens.MARGIN);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(ResourceUtils.getColor(R.color.positive_btn_text_color));
        BasicRippleTextView btn = actionButton;
        float textSize = btn.getTextSize();
        int flag = DialogDimens.DEFAULT_FLAG;
        // Unit 0 is pixels, so the current pixel size is scaled directly by 1.2, for example 40 px
        // becomes 48 px, without applying density a second time.
        btn.setTextSize(0, textSize * 1.2F);
        // The button's listener object is fixed here. What a click does changes through the
        // clickListener field instead.
        actionButton.setOnClickListener(new ActionClickListener(this));
        rootLayout.addView(actionButton);
        // The failure icon is a 120 dp square.
        int iconSize = Dimens.dp(120.0F);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(iconSize, iconSize);
        emptyLayout.addView(emptyIcon, params);
        lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = Dimens.MARGIN;
        emptyText.setGravity(Gravity.CENTER);
        emptyLayout.addView(emptyText, (ViewGroup.LayoutParams) lp);
        // The failure panel starts hidden. Within this class, only showLoadFailure makes it
        // visible.
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setGravity(Gravity.CENTER);
        // A tap anywhere on the failure panel asks reloadListener to reload.
        emptyLayout.setOnClickListener(new ReloadClickListener(this));
        // The failure panel fills the root.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        rootLayout.addView(emptyLayout, layoutParams);
        return rootLayout;
    }
}
