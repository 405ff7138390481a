/*
 * Runs one of two jobs for a ProblemSolveFragment, chosen by mode. Mode 0 builds the solving
 * screen: it creates the TextDialog stored as solveHost, finds the code editor, picks the starting
 * language, registers the fragment's editorListener for language changes, wires the commit button
 * to a ClickDispatcher in mode 0, and finally marks loading as successful. Any other mode shows
 * judgeProvider as a dialog in the fragment's child fragment manager. Setup must finish before the
 * commit button can be used, because ClickDispatcher reads tempEditor.
 */
package app.solve;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.SingleTempCodeProjectEditor;

import app.dialog.text.TextDialog;
import app.interpreter.CompilerLanguage;
import app.loading.LoadFailedType;
import app.settings.AppSettings;
import kotlin.jvm.internal.Intrinsics;

public final class ProblemSolveRunnable implements Runnable {
    // 碎片对象
    public final ProblemSolveFragment fragment;
    public final int mode;

    public ProblemSolveRunnable(ProblemSolveFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
        {
                ProblemSolveFragment this$0 = this.fragment;
                int ignored = ProblemSolveFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                FragmentActivity activity = this$0.getActivity();
                // Without an activity, no dialog or editor can be built, so the page shows the
                // DATA_ERROR failed state.
                if (activity == null) {
                    this$0.showFailed(LoadFailedType.DATA_ERROR);
                    return;
                } else {
                    this$0.solveHost = new TextDialog(activity);
                    final View rootView = this$0.rootView;
                    // A null rootView or a missing editor makes the later branch return before
                    // showLoadSuccess, so the page is never marked loaded.
                    SingleTempCodeProjectEditor codeEditor = rootView == null ? null : (SingleTempCodeProjectEditor) rootView.findViewById(R.id.problem_solve_code_editor);
                    if (codeEditor != null) {
                        // Stored first because ClickDispatcher and the check below read
                        // tempEditor.
                        this$0.tempEditor = codeEditor;
                        codeEditor.setCodeEditorCanScrollHorizontally(false);
                        // Language precedence: the specific_language_code argument wins; -1
                        // (absent or no arguments) falls back to the
                        // problem_solve_last_used_language setting, read with
                        // defaultLanguage.code. For example, an argument of 3 gives fromType(3).
                        int languageCode = this$0.getArguments() == null ? -1 : this$0.getArguments().getInt("specific_language_code", -1);
                        CompilerLanguage initLanguage =
                                CompilerLanguage.fromType(
                                        languageCode == -1
                                                ? AppSettings.instance.getIntValue(CompilerLanguage.defaultLanguage.code,
                                                "problem_solve_last_used_language")
                                                : languageCode);
                        // Sets the editor's starting language through the same listener that is
                        // later registered for changes.
                        this$0.editorListener.applyLanguage(
                                initLanguage);
                        CodesEditor tempEditor = this$0.tempEditor;
                        if (tempEditor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tempCodeEditor");
                            throw null;
                        }
                        tempEditor.languageChangedBus.addListener(this$0.editorListener);
                        final View view2 = this$0.rootView;
                        if (view2 != null) {
                            final View v = view2.findViewById(R.id.problem_solve_commit_solution_iv);
                            if (v != null) {
                                // Mode 0 makes the button compile or run the editor's code.
                                v.setOnClickListener(new ClickDispatcher(this$0, 0));
                            }
                        }
                    } else {
                        return;
                    }
                    // Reached only after the editor was found and all wiring is done.
                    this$0.showLoadSuccess();
                    return;
                }
            }

            default: {
                ProblemSolveFragment this$0 = this.fragment;
                int ignored = ProblemSolveFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Shown under a fixed tag, so the fragment manager can later find this dialog by
                // that tag.
                this$0.judgeProvider.show(this$0.getChildFragmentManager(), "ProblemSolveFragment_PROBLEM_SOLVE_RESULT_DIALOG");
                return;
            }
        }
    }
}
