/*
 * One page of a course section: a type, an enabled flag and a list of course items, built from one
 * JSON object by parse. hasValidContent decides whether the page is usable: a type 1 page needs
 * any item, a type 2 page needs at least one item whose isValid is true, and any other type never
 * counts.
 */
package section;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Page {
    public final int type;
    public boolean enabled;
    public final ArrayList<Object> items;

    public Page(int type) {
        this.type = type;
        this.items = new ArrayList<>();
    }

    public boolean hasValidContent() {
        if (type == PAGE_TYPE_VIDEO) {
            return !items.isEmpty();
        }
        if (type == PAGE_TYPE_TASK) {
            int first = -1;
            // Stops at the first valid item; only whether one exists matters, not its index. Items
            // must be BaseCourseMetadata, or the cast throws.
            for (Object element : CollectionsKt.withIndex(items)) {
                IndexedValue indexedValue = (IndexedValue) element;
                if (((BaseCourseMetadata) indexedValue.getValue()).isValid()) {
                    first = indexedValue.getIndex();
                    break;
                }
            }
            return first >= 0;
        }
        return false;
    }

    /**
     * Reads one entry of a section's "pageList": {"type": 1 (lesson) or 2 (problem), "enabled":
     * bool, "itemList": [item, ...]}, each item read by BaseCourseMetadata.parse.
     */
    public static Page parse(JSONObject json, Section section) {
        // A missing type falls back to 1 and a missing enabled flag to true.
        Page page = new Page(json.optInt("type", PAGE_TYPE_VIDEO));
        page.enabled = json.optBoolean("enabled", true);
        JSONArray items = json.optJSONArray("itemList");
        // A missing itemList gives an empty page, and entries that are not objects are skipped.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                page.items.add(BaseCourseMetadata.parse(item, section));
            }
        }
        return page;
    }

    static final int PAGE_TYPE_VIDEO = 1;
    static final int PAGE_TYPE_TASK = 2;
}
