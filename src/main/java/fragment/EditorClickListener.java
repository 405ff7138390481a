/*
 * Click handler that opens a code editor screen preloaded with the text and language it captured
 * when the code view was built.
 */
package fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.interpreter.CompilerLanguage;

import com.prinovik.vide.framework.SingleCodeEditorActivity;
import kotlin.jvm.internal.Intrinsics;

public final class EditorClickListener implements View.OnClickListener {

    public final CodeFileFragment owner;
    public final String text;
    public final CompilerLanguage codeLanguage;

    public EditorClickListener(CodeFileFragment owner, String text, CompilerLanguage codeLanguage) {
        this.owner = owner;
        this.text = text;
        this.codeLanguage = codeLanguage;
    }

    @Override
    public final void onClick(View view) {
        final Fragment fragment = this.owner;
        String text = this.text;
        CompilerLanguage compilerLanguage = this.codeLanguage;
        FragmentActivity activity = fragment.getActivity();
        // Throws if the owning fragment has no activity when the tap arrives.
        Intrinsics.checkNotNull(activity);
        // The language is passed as its code value, together with the activity used to start the
        // screen.
        SingleCodeEditorActivity.Launcher.start(compilerLanguage.code, activity, text);
    }
}
