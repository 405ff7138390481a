/*
 * Puts the content and the bullet items into the inherited textView as one text, one line each.
 */
package coursecard;

import android.content.Context;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import java.util.List;

/** A list (viewType 3): the content as a heading, then extras "items", one bullet each. */
public final class ListCard extends TextCard<BaseCourseMetadata> {
    public ListCard(Context context) {
        super(context);
    }

    @Override
    public void renderData(BaseCourseMetadata data) {
        StringBuilder text = new StringBuilder(data.content);
        Object items = data.extras.get("items");
        // If "items" is missing or is not a List, only the content is shown.
        if (items instanceof List) {
            for (Object item : (List<?>) items) {
                // A newline only when text already exists: content "Steps" with items a, b gives
                // "Steps\n• a\n• b"; empty content gives "• a\n• b".
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append("• ").append(item);
            }
        }
        textView.setText(text);
    }
}
