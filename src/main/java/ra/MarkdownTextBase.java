/*
 * Shows remote markdown in a text view stacked under a full-size state view supplied by the
 * subclass. setTextUrl raises the state view and starts the download, and the network callbacks
 * post back to the view. showText then renders the body and hides the state view, or shows a data
 * error when there is no body. Reloading from the failure view calls setTextUrl again with the
 * last URL.
 */
package ra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.eldatia.basic.view.BasicTextView;

import java.io.IOException;

import app.codeview.StateView;
import app.loading.LoadFailedType;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.net.callback.DownloadManager;
import markdown.MarkdownRenderer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Markdown text fetched from a URL. Until the text is there, a state view (made by the subclass)
 * covers it with the loading indicator, or with the failure, a tap on which fetches again.
 */
public abstract class MarkdownTextBase extends FrameLayout {

    public final BasicTextView textView;
    public final StateView stateView;
    public String textUrl = "";

    public MarkdownTextBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new BasicTextView(getContext());
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // createStateView is called from this constructor, so a subclass implementation runs
        // before the subclass's own fields are initialized.
        stateView = createStateView(getContext());
        stateView.setOnReloadListener(() -> setTextUrl(textUrl));
        addView(stateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateView.setVisibility(GONE);
    }

    public abstract StateView createStateView(Context context);

    /**
     * Fetches the markdown at textUrl and shows it; an empty URL or a failed fetch shows the
     * failure.
     */
    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
        stateView.setVisibility(VISIBLE);
        if (textUrl == null || textUrl.isEmpty()) {
            stateView.showLoadFailure(LoadFailedType.DATA_ERROR);
            return;
        }
        stateView.showProgress(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, ""));
        DownloadManager.download(textUrl, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // post moves the view update onto the UI thread.
                post(() -> stateView.showLoadFailure(LoadFailedType.NETWORK_NOT_AVAILABLE));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The body is read only for a 2xx response. Otherwise the response is closed
                // unread, and the null text makes showText show a data error.
                String text = response.isSuccessful() ? DownloadManager.readBody(response) : null;
                if (!response.isSuccessful()) {
                    response.close();
                }
                post(() -> showText(text));
            }
        });
    }

    public void showText(String text) {
        if (text == null) {
            stateView.showLoadFailure(LoadFailedType.DATA_ERROR);
            return;
        }
        // Rendering fills textView before the state view is hidden, so the cover lifts onto
        // finished text.
        new MarkdownRenderer(text).render(getContext(), null, textView);
        stateView.setVisibility(GONE);
    }
}
