package selection;

import android.text.TextUtils;

/**
 * What a selection belongs to: a type and a tag. Keys with the same type and tag are equal.
 */
public class SelectionKey {
    public int type;
    public String tag;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SelectionKey)) {
            return false;
        }
        SelectionKey key = (SelectionKey) other;
        return type == key.type && TextUtils.equals(tag, key.tag);
    }

    @Override
    public int hashCode() {
        return 31 * type + (tag == null ? 0 : tag.hashCode());
    }
}
