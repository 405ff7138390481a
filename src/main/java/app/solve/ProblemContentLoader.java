/*
 * Acts as the FileUtils read callback that turns a problem's markdown text into a rendered
 * TextView. onFileRead renders the text with MarkdownRenderer, passing the problem's server URL
 * from GlobalRefs as the resource prefix, and hands the view to ContentCallback.onSuccess.
 * Rendering errors and file-read errors both go to ReportManager and then to onFailure, so the
 * caller sees a single failure path.
 */
package app.solve;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinovik.vide.problem_judge.problem.Problem;

import app.config.GlobalRefs;
import markdown.MarkdownRenderer;
import app.report.ReportManager;
import app.util.FileUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ProblemContentLoader implements FileUtils.ReadCallback {
    public final ContentCallback callback;
    public final Context context;
    public final Problem problem;

    public ProblemContentLoader(FragmentActivity context, Problem problem, ContentCallback callback) {
        this.context = context;
        this.problem = problem;
        this.callback = callback;
    }

    @Override
    public final void onFileRead(String fileAbsolutePath, String markdown) {
        Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
        Intrinsics.checkNotNullParameter(markdown, "text");
        // Throwable is caught, so any rendering error becomes a reported failure instead of
        // escaping into the file reader's code.
        try {
            MarkdownRenderer renderer = new MarkdownRenderer(markdown);
            Context context = this.context;
            String resourceUrlPrefix = GlobalRefs.serverUrlProvider.getProblemUrl(this.problem.problemId);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(resourceUrlPrefix, "resourceUrlPrefix");
            TextView textView = new TextView(context);
            renderer.render(context, resourceUrlPrefix, textView);
            textView.setSelected(true);
            // onSuccess is called inside the try block, so an exception thrown by the callback is
            // also reported and followed by onFailure.
            callback.onSuccess(textView);
        } catch (Throwable e) {
            ReportManager.reportException(e);
            callback.onFailure(e);
        }
    }

    @Override
    public final void onFileReadError(String fileAbsolutePath, Exception exception) {
        Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
        // Wraps the cause with the file path, so the report shows which problem file could not be
        // read.
        Throwable throwable = new Throwable(Intrinsics.stringPlus("Read problem failed, fileAbsolutePath = ", fileAbsolutePath), exception);
        ReportManager.reportException(throwable);
        callback.onFailure(throwable);
    }
}
