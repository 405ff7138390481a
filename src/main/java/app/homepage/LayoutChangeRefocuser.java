/*
 * A layout change listener that gives an EditorFragment's code editor focus back whenever a layout
 * pass finds it unfocused. None of the bounds arguments are used. It throws the
 * uninitialized-property error if a layout change arrives before the fragment has set codesEditor.
 */
package app.homepage;

import android.view.View;

import com.prinovik.vide.view.code_editor.CodesEditor;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutChangeRefocuser implements View.OnLayoutChangeListener {
    public final EditorFragment editorFragment;

    public LayoutChangeRefocuser(EditorFragment editorFragment) {
        this.editorFragment = editorFragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        EditorFragment fragment = this.editorFragment;
        int placeHolder = EditorFragment.PLACE_HOLDER;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        CodesEditor editor = fragment.codesEditor;
        if (editor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            throw null;
        }

        // Focus is requested only when it is missing, so an editor that already has focus is left
        // alone on each layout pass.
        if (!editor.hasFocus()) {
            editor = fragment.codesEditor;
            if (editor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
                throw null;
            }

            editor.requestFocus();
        }

    }
}
