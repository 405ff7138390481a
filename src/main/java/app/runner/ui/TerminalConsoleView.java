/*
 * Bottom-button dialog content whose body is a JavaConsoleView. The constructor swaps the
 * console's layout params for FrameLayout params of the same width and height, with start and end
 * margins of Dimens.defaultMargin. The button label comes from a string resource. Focus moves to
 * the console whenever the view is attached to a window.
 */
package app.runner.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.config.Dimens;

import app.res.ResourceUtils;

import app.ui.dialog.BottomButtonDialog;

import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.cppcoding.R;
import kotlin.jvm.internal.Intrinsics;

public final class TerminalConsoleView extends BottomButtonDialog {

    /**
     * Field initializers run after super(context) returns, so getContext() already holds the
     * passed context here.
     */
    public final JavaConsoleView consoleView = new JavaConsoleView(getContext(), null);

    public TerminalConsoleView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        ViewGroup.LayoutParams params = Dimens.requireLayoutParams(consoleView);
        // This is the same consoleView whose params were read just above.
        View view = getConsoleView$vide_common_googleRelease();
        // Keep the console's size but add horizontal margins
        ViewGroup.MarginLayoutParams marginParams = new FrameLayout.LayoutParams(params.width, params.height);
        marginParams.setMarginStart(Dimens.defaultMargin);
        marginParams.setMarginEnd(Dimens.defaultMargin);
        view.setLayoutParams(marginParams);
    }

    @Override
    public CharSequence getBottomBtnText() {
        String H = ResourceUtils.getString(R.string.dismiss_terminal_console_dialog_btn_text);
        Intrinsics.checkNotNullExpressionValue(H, "getString(R.string.dismi\u2026_console_dialog_btn_text)");
        return H;
    }

    public final JavaConsoleView getConsoleView$vide_common_googleRelease() {
        return this.consoleView;
    }

    @Override
    public final View createContent() {
        return this.consoleView;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requesting focus on attach lets key input reach the console as soon as it is shown.
        this.consoleView.requestFocus();
    }
}
