/*
 * Titled dialog that hosts one TerminalConsoleView. The console is built eagerly by the context
 * constructor, or lazily in createContentView when the system uses the no-argument constructor.
 * createContentView hands back the same console every time after detaching it from any earlier
 * parent. The console's bottom button dismisses this dialog.
 */
package app.runner.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.config.Dimens;

import app.dialog.CommonTitleDialog;

import app.ui.dialog.OnButtonClickListener;

import com.prinovik.cppcoding.R;
import kotlin.jvm.internal.Intrinsics;

public final class TerminalConsoleDialogFragment extends CommonTitleDialog {

    /**
     * Null after the no-argument constructor until createContentView fills it.
     */
    public TerminalConsoleView console;

    /**
     * Used by the system when it recreates the dialog; the console is then created with the first content view.
     */
    public TerminalConsoleDialogFragment() {
    }

    public TerminalConsoleDialogFragment(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.console = createConsole(context);
    }

    private TerminalConsoleView createConsole(Context context) {
        TerminalConsoleView terminalConsoleView = new TerminalConsoleView(context);
        terminalConsoleView.addContentOnce();
        // Pressing the console's bottom button closes the hosting dialog.
        terminalConsoleView.setBtnClickListener(new OnButtonClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkNotNullParameter(view, "btn");
                TerminalConsoleDialogFragment.this.dismiss();
            }
        });
        return terminalConsoleView;
    }

    @Override
    public final int getTheme() {
        return R.style.TerminalConsoleDialogFragment;
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        if (this.console == null) {
            this.console = createConsole(layoutInflater.getContext());
        }
        // The same view instance is reused across content creations, and Android throws when
        // adding a view that still has a parent, so any previous parent must release it first.
        ViewParent parent = this.console.getParent();
        ViewGroup viewGroup2 = null;
        if (parent instanceof ViewGroup) {
            viewGroup2 = (ViewGroup) parent;
        }
        if (viewGroup2 != null) {
            viewGroup2.removeView(this.console);
        }
        return this.console;
    }

    @Override
    public final String getTitle() {
        return Dimens.getString(R.string.terminal_console_dialog_title);
    }
}
