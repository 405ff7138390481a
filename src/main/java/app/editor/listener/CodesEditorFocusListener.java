/*
 * Keeps the activity's code editor focused: after each layout change of the view it listens to,
 * the editor is asked for focus when it does not already have it.
 */
package app.editor.listener;

import android.view.View;

import com.prinovik.vide.code.CodeProjectActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CodesEditorFocusListener implements View.OnLayoutChangeListener {
    public final CodeProjectActivity activity;

    public CodesEditorFocusListener(CodeProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        final CodeProjectActivity this_ = activity;
        // An unset codesEditor raises Kotlin's uninitialized-property error naming the field, not
        // a plain NullPointerException; that call always throws, so the throw null after it never
        // runs.
        if (this_.codesEditor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            throw null;
        }
        if (!this_.codesEditor.hasFocus()) {
            if (this_.codesEditor != null) {
                this_.codesEditor.requestFocus();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
                throw null;
            }
        }
    }
}
