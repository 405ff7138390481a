/*
 * Dialog builder whose content is one CodeReflowView, created with the builder and returned by
 * createContentView, so callers set it up through contentView.
 */
package app.share;

import android.view.View;

import app.base.BasicCommonActivity;
import app.dialog.BaseDialogBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class CodeReflowPanel extends BaseDialogBuilder<CodeReflowPanel> {

    public final CodeReflowView contentView;

    public CodeReflowPanel(BasicCommonActivity context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.contentView = new CodeReflowView(context);
    }

    @Override
    public View createContentView() {
        return contentView;
    }
}
