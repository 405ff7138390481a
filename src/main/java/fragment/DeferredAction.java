/*
 * Holds three untyped arguments and an integer selector, and when run performs one of four UI
 * follow-ups: rendering a loaded code file into a CodeFileFragment, placing a problem description
 * into a ProblemContentFragment, reporting a failed Java compile, or launching the run screen
 * after a C++ compile. Each case casts target, payload and extra to the types it expects, so the
 * constructor's arguments must match the chosen taskType or the cast throws ClassCastException.
 * Any taskType other than 0, 1 or 2 runs the C++ branch.
 */
package fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.codeview.CodeExampleView;
import app.config.Dimens;
import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CompilerLanguage;
import app.interpreter.CppCompileJob;
import app.interpreter.PrintWriterCompileTask;
import app.loading.LoadingUiType;
import app.solve.ProblemContentFragment;
import app.project.CppProject;
import app.project.JavaCodeProject;

import codeeditor.dialog.ExecutableFileCallback;
import codeeditor.dialog.CppProjectCallback;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.program_run.ProgramRunActivity;

import java.io.File;

import app.widget.DebouncedClickListener;
import kotlin.jvm.internal.Intrinsics;

// Runs one of several deferred tasks, chosen by taskType.
public final class DeferredAction implements Runnable {


    public final int taskType;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public DeferredAction(Object target, Object payload, Object extra, int taskType) {
        this.taskType = taskType;

        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {

        switch (taskType) {

            case 0:
                CodeFileFragment fragment = (CodeFileFragment) target;

                FragmentInfo fragmentInfo = (FragmentInfo) payload;
                String text = (String) extra;

                // Views are built only while the fragment is added; the loading state below is
                // finished either way.
                if (fragment.isAdded()) {
                    FragmentActivity activity = fragment.getActivity();
                    // checkNotNull throws if the activity, or the language below, is null.
                    Intrinsics.checkNotNull(activity);
                    CodeExampleView codeExampleView = new CodeExampleView(activity, 0);
                    CompilerLanguage codeLanguage = fragmentInfo.language;
                    Intrinsics.checkNotNull(codeLanguage);
                    //设置代码
                    codeExampleView.codeShowView.showCode(codeLanguage, text);
                    //增加点击打开
                    EditorClickListener clickListener = new EditorClickListener(fragment, text, codeLanguage);
                    // The debounced wrapper forwards taps to EditorClickListener, which opens the
                    // text in the editor screen.
                    codeExampleView.setOnClickListener(new DebouncedClickListener(clickListener));
                    // Clearing first means a reload replaces the previous code view instead of
                    // stacking a second one.
                    fragment.getContentView().removeAllViews();
                    fragment.getContentView().addView(codeExampleView);
                }
                fragment.showFinishLoading(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE);
                break;

            case 1:
                ProblemContentFragment problemFragment = (ProblemContentFragment) target;
                View view = (View) payload;
                TextView problemContentView = (TextView) extra;
                if (problemFragment.isAdded()) {
                    View describeContentView = view.findViewById(R.id.problem_describe_wrapper_view);
                    ViewGroup describeContentView2 = (ViewGroup) describeContentView;

                    // With a 5dp value, the text gets 5dp of padding on three sides and 20dp at
                    // the bottom, since the bottom value is padding * 4.
                    int padding = Dimens.dpToPx(5.0f);

                    problemContentView.setPadding(padding, padding, padding, padding * 4);

                    ScrollView scrollView = new ScrollView(problemFragment.getContext());
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so both the text and its scroll
                    // wrapper fill their parent in width and height.
                    scrollView.addView(problemContentView, new ViewGroup.LayoutParams(-1, -1));
                    describeContentView2.addView(scrollView, new ViewGroup.LayoutParams(-1, -1));
                }
                break;

            // A failed Java compile: loading is dismissed and the compile message is shown in a
            // text dialog.
            case 2: {

                ExecutableFileCallback callback = (ExecutableFileCallback) target;
                BasicCompileInterpretTask compileTask = (PrintWriterCompileTask) payload;
                JavaCodeProject project = (JavaCodeProject) extra;

                callback.owner.onMenuAction();
                callback.owner.showInputDialog(project, compileTask.compileInterpretInfo);
                break;
            }


            default:
                CppProjectCallback callback2 = (CppProjectCallback) target;
                CppCompileJob job = (CppCompileJob) payload;
                CppProject project2 = (CppProject) extra;

                // onMenuAction runs before the validity check, so it happens even when the
                // activity is gone and nothing is launched.
                callback2.host.onMenuAction();

                if (callback2.host.isActivityValid()) {
                    Context context = callback2.host.getContext2();
                    // Starts the run screen for the compiled job's source file as C++, passing the
                    // project directory path.
                    ProgramRunActivity.Launcher.start(context, new File(job.source), CompilerLanguage.CPP, project2.projectDir.getAbsolutePath());
                }
        }
    }

}
