package section;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

import java.util.ArrayList;

public final class Page {
    public final int type;
    public boolean enabled;
    public final ArrayList<Object> items;

    public Page(int type) {
        this.type = type;
        this.items = new ArrayList<>();
    }

    /**
     * A video page needs at least one item. A task page needs one item whose metadata isValid().
     * Any other type is never valid.
     */
    public boolean hasValidContent() {
        if (type == PAGE_TYPE_VIDEO) {
            return !items.isEmpty();
        }
        if (type == PAGE_TYPE_TASK) {
            int first = -1;
            for (Object element : CollectionsKt.withIndex(items)) {
                IndexedValue indexedValue = (IndexedValue) element;
                if (((BaseCourseMetadata) indexedValue.b).isValid()) {
                    first = indexedValue.a;
                    break;
                }
            }
            return first >= 0;
        }
        return false;
    }

    static final int PAGE_TYPE_VIDEO = 1;
    static final int PAGE_TYPE_TASK = 2;
}
