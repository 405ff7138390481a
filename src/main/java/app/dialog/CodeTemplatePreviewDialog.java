/*
 * Builds a plain dialog whose vertical layout, padded by the common margin on every side, holds a
 * title above a highlighted code view. Callers fill both views through the public fields.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.eldatia.basic.view.BasicTextView;

import app.codeview.CodeHighlightView;
import app.config.Dimens;

/**
 * Shows a code template: its title above its highlighted code.
 */
public class CodeTemplatePreviewDialog extends Dialog {
    public final BasicTextView titleView;
    public final CodeHighlightView codesView;

    public CodeTemplatePreviewDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(Dimens.commonMargin, Dimens.commonMargin, Dimens.commonMargin, Dimens.commonMargin);
        titleView = new BasicTextView(activity);
        titleView.setTextColor(Color.BLACK);
        // getTextSize() returns pixels, so the new size is set in px units to scale it by 1.2. For
        // example, 40 px becomes 48 px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.2f);
        layout.addView(titleView);
        codesView = new CodeHighlightView(activity, 0);
        // Zero height with weight 1 lets the code view take all the height the title leaves.
        layout.addView(codesView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
    }
}
