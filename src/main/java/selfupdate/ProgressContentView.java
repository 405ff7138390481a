/*
 * A lazily attached layout whose content is the dialog's progress view; createContentView throws a
 * NullPointerException if progressView is still null when it runs.
 */
package selfupdate;

import android.content.Context;
import android.view.View;

import app.ui.dialog.LazyAttachLayout;

import java.util.Objects;

public final class ProgressContentView extends LazyAttachLayout {
    public final SelfUpdateDialog dialog;

    public ProgressContentView(SelfUpdateDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public View createContentView() {
        return Objects.requireNonNull(dialog.progressView);
    }

}
