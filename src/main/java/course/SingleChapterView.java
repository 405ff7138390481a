/*
 * A vertical layout of the chapter name above a vertical container of section rows. bindChapter
 * rebuilds the rows on each call: it clears the container, then creates and binds a new
 * SingleSectionView for each section, in list order.
 */
package course;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovik.vide.learn.course.ChapterInfo;
import com.prinovik.vide.learn.course.view.SingleSectionView;

/** A chapter in the course overview: its name above its sections. */
public final class SingleChapterView extends LinearLayout {
    public final TextView nameView;
    public final LinearLayout sectionListView;

    public SingleChapterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        nameView.setTextSize(16);
        addView(nameView);
        sectionListView = new LinearLayout(context);
        sectionListView.setOrientation(VERTICAL);
        addView(sectionListView);
    }

    public final void bindChapter(ChapterInfo chapter) {
        nameView.setText(chapter.name);
        // Clearing first stops the rows of an earlier bind from staying when the view is bound
        // again.
        sectionListView.removeAllViews();
        // An empty sections list leaves the container empty, so only the name shows.
        for (int i = 0; i < chapter.sections.size(); i++) {
            SingleSectionView sectionView = new SingleSectionView(getContext());
            sectionView.bindSection(chapter.sections.get(i));
            sectionListView.addView(sectionView);
        }
    }
}
