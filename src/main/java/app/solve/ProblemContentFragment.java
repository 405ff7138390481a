/*
 * Loads and displays the problem statement. onViewCreated hands a ProblemContentLoader to
 * FileUtils.readTextFile; the loader renders the text and reports back through an anonymous
 * ContentCallback. On success, a DeferredAction carrying the fragment, the root view and the
 * rendered TextView is posted. On failure, handleInvalidProblem runs; this override toasts and
 * finishes the host activity, replacing the base class's in-page failed state.
 */
package app.solve;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.problem_judge.problem.Problem;

import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.ToastUtils2;
import fragment.DeferredAction;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the problem statement read from problem.describeFilePath and rendered as rich text.
 */
public final class ProblemContentFragment extends ProblemFragment {
    public static final int FIELD;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Without a problem there is no file path to read. The base class's lookup already reports
        // the invalid case.
        if (problem == null) {
            return;
        }
        FragmentActivity activity = requireActivity();
        Problem problem = this.problem;
        Intrinsics.checkNotNull(problem);
        ContentCallback contentCallback = new ContentCallback() {
            @Override
            public final void onSuccess(TextView contentTextView) {
                // The rendered view is not placed inside the callback itself. It is posted with
                // delay 0 as DeferredAction action 1.
                CommonUtils.postDelayed(new DeferredAction(ProblemContentFragment.this, view, contentTextView, 1), 0);
            }

            @Override
            public final void onFailure(Throwable throwable) {
                // Any read or rendering failure closes the whole screen rather than showing an
                // error inside the fragment.
                handleInvalidProblem();
            }
        };
        String str = problem.describeFilePath;
        FileUtils.readTextFile(new ProblemContentLoader(activity, problem, contentCallback), str);
        View findViewById = view.findViewById(R.id.solve_problem_iv);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.solve_problem_iv)");
        // The image only receives a no-op listener, so it reacts to taps without doing anything.
        findViewById.setOnClickListener(new EmptyClickListener());
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_problem_content, container, false);
    }

    @Override
    public final void handleInvalidProblem() {
        ToastUtils2.showToastResId(R.string.problem_invalid);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    static {
        FIELD = 0;
    }
}
