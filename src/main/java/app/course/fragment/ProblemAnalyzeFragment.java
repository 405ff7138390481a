/*
 * Shows a titled dialog with a problem's analysis in a markdown view that is given a text URL. The
 * URL comes from the "key_problem_analyze_text_url" argument set by ProblemAnalyzeClickListener.
 * The finish view closes the dialog through CloseAnalyzeClickListener.
 */
package app.course.fragment;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.NetMarkdownTextView;

import app.config.Dimens;
import app.dialog.CommonTitleDialog;
import support.Checks;

/**
 * 题目分析的界面
 */
public final class ProblemAnalyzeFragment extends CommonTitleDialog {
    public NetMarkdownTextView markdownTextView;
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final int getHeight() {
        // Multiplying before dividing keeps integer precision: a screen height of 1999 gives 7996
        // / 5 = 1599, where dividing first would give 399 * 4 = 1596.
        return Dimens.getScreenHeight() * 4 / 5;
    }

    @Override
    public final String getTitle() {
        return Dimens.getString(R.string.course_section_problem_analyze_text);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The layout holds the markdown view, an extra view container and the finish view, each
        // looked up by id below.
        View contentView = inflater.inflate(R.layout.fragment_course_problem_analyze, container, false);
        View view = contentView.findViewById(R.id.course_problem_analyze_markdown_view);
        Checks.checkNotNullExpressionValue("contentView.findViewById\u2026em_analyze_markdown_view)", view);
        this.markdownTextView = (NetMarkdownTextView) view;
        view = contentView.findViewById(R.id.course_problem_extra_view_container);
        Checks.checkNotNullExpressionValue("contentView.findViewById\u2026lem_extra_view_container)", view);
        FrameLayout extraViewContainer = (FrameLayout) view;
        NetMarkdownTextView markdownView = this.markdownTextView;
        String textUrl = null;
        if (markdownView == null) {
            Checks.throwUninitializedPropertyAccessException("markdownTextView");
            throw null;
        }
        BaseBundle arguments = getArguments();
        Object argument;
        if (arguments == null) {
            argument = null;
        } else {
            argument = arguments.get("key_problem_analyze_text_url");
        }
        // A missing bundle, a missing key or a non-String value all end as an empty URL.
        if (argument instanceof String) {
            textUrl = (String) argument;
        }
        markdownView.setTextUrl(textUrl == null ? "" : textUrl);
        view = contentView.findViewById(R.id.course_problem_analyze_finish_view);
        Checks.checkNotNullExpressionValue("contentView.findViewById\u2026blem_analyze_finish_view)", view);
        // Clicking the finish view dismisses this dialog.
        view.setOnClickListener(new CloseAnalyzeClickListener(this));
        return contentView;
    }

}
