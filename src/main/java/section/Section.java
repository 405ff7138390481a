/*
 * A loaded course section: course id, order, the base URL its files sit under and its pages, plus
 * an id unique within the process.
 */
package section;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Section {
    public final int courseId;
    public final int sectionOrder;
    public final String baseUrl;
    public final int uniqueId;
    public final ArrayList<Page> pages;

    public static final AtomicInteger idCounter = new AtomicInteger(0);

    public Section(int courseId, int sectionOrder, String baseUrl) {
        this.courseId = courseId;
        this.sectionOrder = sectionOrder;
        this.baseUrl = baseUrl;
        // The shared AtomicInteger hands out 1, 2, 3 and so on, so ids never repeat, even across
        // threads.
        this.uniqueId = idCounter.incrementAndGet();
        this.pages = new ArrayList<>();
    }

    public Page getPage(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= getPageCount()) return null;
        return pages.get(index);
    }

    public int getPageCount() {
        return pages.size();
    }
}
