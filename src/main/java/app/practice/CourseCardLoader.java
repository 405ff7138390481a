package app.practice;

import android.content.Context;

import com.prinovik.vide.learn.course.metadata.ProgramProblem;

import app.codeview.StateViewFactory;
import app.config.GlobalRefs;
import app.course.card.CardCallback;
import app.net.callback.DownloadManager;
import app.practice.header.FillBlankHeader;
import app.problem.ProblemResponseHandler;

/**
 * The body of a course's program-problem card: it loads the problem (its content file, then its
 * description, templates and cases) and shows its title in the header.
 */
public final class CourseCardLoader extends StateViewFactory {
    public final FillBlankHeader header;

    public CourseCardLoader(Context context) {
        super(context);
        header = new FillBlankHeader(context);
        setContentView(header);
    }

    public final void load(ProgramProblem data) {
        showLoading();
        String url = GlobalRefs.serverUrlProvider.getProblemContentUrl(data.getProblemId());
        DownloadManager.request(url, new ProblemResponseHandler(new CardCallback(this, data), url));
    }
}
