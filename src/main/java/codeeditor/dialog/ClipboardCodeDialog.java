/*
 * A dialog that shows a language and code pair, as taken from the clipboard, in a styled
 * highlighting view under a fixed title.
 */
package codeeditor.dialog;

import android.content.Context;
import android.view.View;

import app.codeview.CodeHighlightView;
import app.config.Dimens;
import app.dialog.PaddedItemBuilder;
import app.interpreter.CompilerLanguage;

import com.prinovik.cppcoding.R;
import kotlin.Pair;

public final class ClipboardCodeDialog extends PaddedItemBuilder<ClipboardCodeDialog> {

    /**
     * The view is built once in the constructor and returned by createBody, so the code shown is
     * fixed when the dialog is created.
     */
    public final CodeHighlightView dialogView;

    public ClipboardCodeDialog(Context context, Pair<? extends CompilerLanguage,String> data) {
        super(context);
        dialogView = new CodeHighlightView(context,0);
        Dimens.applyDefaultStyle(dialogView);
        dialogView.showCode(data.getFirst(),data.getSecond());
    }

    @Override
    public final CharSequence getTitle() {
        return Dimens.getString(R.string.confirm_clipboard_code_dialog_title);
    }

    @Override
    public final int getButtonPadding() {
        return Dimens.buttonPadding;
    }

    @Override
    public final View createBody() {
        return dialogView;
    }
}
