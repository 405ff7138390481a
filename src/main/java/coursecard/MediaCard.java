package coursecard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

/**
 * A video or audio (viewType 11): extras "title" is shown as a link; the content, its URL, is
 * opened by the system's player.
 */
public final class MediaCard extends TextCard<BaseCourseMetadata> {
    public MediaCard(Context context) {
        super(context);
    }

    @Override
    public void renderData(BaseCourseMetadata data) {
        String title = data.extraString("title");
        textView.setText("▶ " + (title.isEmpty() ? data.content : title));
        String url = data.resolveUrl(data.content);
        textView.setOnClickListener(view -> view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }
}
