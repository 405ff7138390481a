/*
 * Routes a click to one of two handlers chosen by mode. Mode 0 treats the stored listener as a
 * ProblemSolveFragment and runs or compiles the code held in that fragment's temporary editor. Any
 * other mode treats it as a PrivacyDialog and forwards the click to that dialog's content listener
 * as a negative answer. The listener is cast only when a click arrives, so a mode that does not
 * match the object passed in fails with a ClassCastException at click time, not at construction.
 * ProblemSolveRunnable creates one with mode 0 for the commit-solution button.
 */
package app.solve;

import android.view.View;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.garvira.DispatchTask;
import app.compile.CodeCompileHelper;
import dialog.ButtonListener;
import app.interpreter.Base;
import app.interpreter.CompilerLanguage;
import app.privacy.PrivacyDialog;
import app.project.BaseProject;
import app.project.CProject;
import app.project.CppProject;
import app.project.JavaCodeProject;
import app.project.PythonCodeProject;
import app.util.ToastUtils2;
import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Typed broadly so that both kinds of owner fit here; onClick casts it to the class that its
     * mode expects.
     */
    public final View.OnCreateContextMenuListener listener;
    public final int mode;

    public ClickDispatcher(View.OnCreateContextMenuListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        final ProblemSolveFragment fragment;
         switch (mode) {
            case 0:
                // 解决问题碎片对象
                fragment = (ProblemSolveFragment) this.listener;
                int ignored = ProblemSolveFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                CodesEditor tempEditor = fragment.tempEditor;
                // A null editor means ProblemSolveRunnable has not yet set up the fragment. The
                // call always throws, so the following throw null only ends the branch for Java's
                // flow analysis.
                if (tempEditor == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tempCodeEditor");
                    throw null;
                }

                BaseProject codeProject = tempEditor.getCodeProject();
                Base compileTaskInterpreter = null;
                // With no project attached to the editor, there is nothing to run, so only the
                // data-error toast is shown.
                if (codeProject == null) {
                    ToastUtils2.showToastResId(R.string.data_error_tip);
                } else {
                    // 编译/执行
                    CompilerLanguage language = codeProject.getLanguage();
                    boolean isPython = language == CompilerLanguage.PYTHON;
                    // Python code is not compiled. It is handed to the fragment's executor as a
                    // DispatchTask with mode 5. A project that reports PYTHON but is not a
                    // PythonCodeProject does nothing.
                    if (isPython) {
                        // 执行python代码
                        if (codeProject instanceof PythonCodeProject) {
                            fragment.executor.execute(new DispatchTask(5, fragment, codeProject));
                        }
                    } else {
                        // Each project type gets its own result handler. If none of the three
                        // types matches, compileTaskInterpreter stays null and the click has no
                        // effect.
                        if (codeProject instanceof CProject) {
                            compileTaskInterpreter = ((CProject) codeProject)
                                    .createCompileTask(new ScriptCompileHandler(fragment, codeProject));
                        } else if (codeProject instanceof CppProject) {
                            compileTaskInterpreter = ((CppProject) codeProject)
                                    .createCompileTask(new ClassCompileHandler(fragment, codeProject));
                        } else if (codeProject instanceof JavaCodeProject) {
                            compileTaskInterpreter = ((JavaCodeProject) codeProject)
                                    .createCompileTask(new ExecCompileHandler(fragment, codeProject));
                        }
                        if (compileTaskInterpreter != null) {
                            // 具有环境安装检查的编译
                            CodeCompileHelper.compileWithEnvCheck(fragment, compileTaskInterpreter);
                        }
                    }
                }
                break;

            // Any mode other than 0 lands here.
            default:
                PrivacyDialog $this$apply = (PrivacyDialog) this.listener;
                int ignoredField = PrivacyDialog.FIELD;
                Intrinsics.checkNotNullParameter($this$apply, "this$0");
                ButtonListener<PrivacyDialog> buttonListener = $this$apply.contentListener;
                // With no content listener set, the click is dropped without any feedback.
                if (buttonListener != null)
                    buttonListener.onNegative($this$apply);
                break;
        }
    }

}
