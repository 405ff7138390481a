package app.privacy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.codeview.DialogDimens;
import app.config.Dimens;
import app.app.problem.judge.DialogClickListener;
import app.core.AppContext;
import app.dialog.BaseDialogBuilder;
import app.res.ResourceUtils;
import app.solve.ClickDispatcher;
import app.span.SpanUtils;
import app.text.PathUtils;

import dialog.ButtonListener;

import java.util.Arrays;

/**
 * Builds the non-cancelable privacy consent dialog. It has a resource title, a scrollable text
 * body with two clickable links, a centered grey deny text button and an accent-colored agree
 * button inside a rounded card. Clicking the user-agreement link runs ContextInitTask and clicking
 * the privacy-policy link runs ContextCheckTask; both open their document through the global
 * privacy consent object. The agree button uses DialogClickListener with this dialog and 1, and
 * the deny button uses ClickDispatcher with this dialog and 1.
 */
public final class PrivacyDialog extends BaseDialogBuilder<PrivacyDialog> {

    public static final int DEFAULT_FLAG;
    public static final int FIELD = 0;
    public final BasicTextView denyButton;
    public final BasicTextView agreeButton;
    /**
     * A 12dp vertical padding, applied to the top and bottom of both buttons and computed once per
     * dialog.
     */
    public final int buttonPadding;
    public ButtonListener<PrivacyDialog> contentListener;

    public PrivacyDialog(Context context) {
        super(context);
        this.denyButton = new BasicTextView(context);
        this.agreeButton = new BasicTextView(context);
        this.buttonPadding = Dimens.dp(12.0f);
        setCancelable(false);
    }

    @Override
    public final CharSequence getTitle() {
        return ResourceUtils.getString(R.string.private_dialog_title);
    }

    @Override
    public final View createContentView() {
        Context context = getContext();
        // The outer container stacks three children in order: the padded text area, the deny
        // button and the agree card.
        ViewGroup vContainer = new VerticalLinearLayout(context);
        final int padding = Dimens.horizontalPadding;
        Context context2 = getContext();
        VerticalLinearLayout layout = new VerticalLinearLayout(context2);
        layout.setPadding(padding, 0, padding, 0);

        Context context3 = getContext();
        ScrollView scrollView = new ScrollView(context3);
        BasicTextView textView = new BasicTextView(getContext());
        textView.setSelected(false);
        textView.setBackground(null);

        String appName = AppContext.instance.getAppName();
        String userProtocolKeyword = ResourceUtils.getString(R.string.user_protocol_title);
        String privacyProtocolKeyword = ResourceUtils.getString(R.string.user_privacy_title);
        String format = ResourceUtils.getString(R.string.user_privacy_content);
        // String.format fills the format's placeholders in this order: the app name twice, then
        // the user-agreement title, then the privacy title. The format resource must expect them
        // in that order.
        Object[] args = new Object[]{appName, appName, userProtocolKeyword, privacyProtocolKeyword};
        format = String.format(format, Arrays.copyOf(args, 4));
        SpannableString builder = new SpannableString(format);

        // The click span starts at the index that PathUtils.indexOf returns for the keyword,
        // searching from 0, and covers the keyword's length.
        int index = PathUtils.indexOf(builder, userProtocolKeyword, 0, false, 6);
        SpanUtils.setClickSpan(builder, index, userProtocolKeyword.length(), new ContextInitTask(this));

        index = PathUtils.indexOf(builder, privacyProtocolKeyword, 0, false, 6);
        SpanUtils.setClickSpan(builder, index, privacyProtocolKeyword.length(), new ContextCheckTask(this));

        textView.setText(builder);
        // Without LinkMovementMethod, the TextView does not pass taps to the click spans and the
        // links do nothing.
        textView.setMovementMethod(new LinkMovementMethod());
        scrollView.addView(textView);
        // The scroll area's height is fixed at 40% of the screen height, so a 2000px screen gives
        // 800px however long the text is.
        layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (Dimens.screenHeight() * 0.4)));
        vContainer.addView(layout);

        agreeButton.setPadding(0, buttonPadding, 0, buttonPadding);
        agreeButton.setOnClickListener(new DialogClickListener(this, 1));
        agreeButton.setText(ResourceUtils.getString(R.string.agree_user_protocol_text));
        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setGravity(Gravity.CENTER);
        agreeButton.setBackground(new ColorDrawable(ResourceUtils.getColor(R.color.colorAccent)));

        denyButton.setPadding(0, buttonPadding, 0, buttonPadding);
        denyButton.setOnClickListener(new ClickDispatcher(this, 1));
        denyButton.setBackground(null);
        denyButton.setText(ResourceUtils.getString(R.string.deny_user_protocol_text));
        denyButton.setGravity(Gravity.CENTER);
        denyButton.setTextColor(Color.rgb(191, 191, 191));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        denyButton.setLayoutParams(params);
        vContainer.addView(denyButton);

        CardView button = new CardView(getContext(), null);
        int flag = DialogDimens.DEFAULT_FLAG;
        // The corner radius is half of 10dp; if Dimens.dp(10.0f) returns 30, the radius is 15.0.
        button.setRadius((float) Dimens.dp(10.0f) / 2);
        button.addView(agreeButton);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = Dimens.cardBottomMargin;
        button.setLayoutParams(params);
        vContainer.addView(button);
        return vContainer;
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
