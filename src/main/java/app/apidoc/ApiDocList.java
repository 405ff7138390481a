/*
 * Holds the parsed API document list. The overridden lookups and removal answer false or -1 at
 * once for any argument that is not an ApiDocListItem, including null. Otherwise they defer to the
 * list's own element comparison, and the count is the plain element count.
 */
package app.apidoc;

import java.util.ArrayList;

/**
 * API文档列表
 */
public final class ApiDocList extends ArrayList<ApiDocListItem> {

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof ApiDocListItem)) {
            return false;
        }
        return super.contains((ApiDocListItem) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof ApiDocListItem)) {
            return -1;
        }
        return super.indexOf((ApiDocListItem) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ApiDocListItem)) {
            return -1;
        }
        return super.lastIndexOf((ApiDocListItem) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof ApiDocListItem)) {
            return false;
        }
        return super.remove((ApiDocListItem) obj);
    }

    @Override
    public final int size() {
        return super.size();
    }
}
