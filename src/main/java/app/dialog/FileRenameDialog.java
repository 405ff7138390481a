/*
 * Builds a padded vertical dialog with a full-width single-line name input above a highlighted
 * code view. Callers read and fill both through the public fields.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.codeview.CodeHighlightView;
import app.config.Dimens;

/**
 * A dialog showing a code file's name in an input above its highlighted code.
 */
public class FileRenameDialog extends Dialog {
    public final EditText fileNameInput;
    public final CodeHighlightView codeView;

    public FileRenameDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(Dimens.commonMargin, Dimens.commonMargin, Dimens.commonMargin, Dimens.commonMargin);
        fileNameInput = new EditText(context);
        // A single line keeps the name input one row tall and keeps newlines out of the file name.
        fileNameInput.setSingleLine(true);
        layout.addView(fileNameInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        codeView = new CodeHighlightView(context, 0);
        // Zero height with weight 1 gives the code view all the height left under the input.
        layout.addView(codeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
    }
}
