/*
 * Holder for a position and a private copy of a list. Equality and hashing use the list contents
 * and the enabled flag, never the position.
 */
package app.model;

import java.util.ArrayList;

@SuppressWarnings("unused")
public final class ListHolder {
    public final boolean enabled;
    public final ArrayList items;
    public final int position;

    public ListHolder(int position, ArrayList items) {
        // Because the list is copied, later changes to the caller's list alter neither this
        // holder's contents nor its hash.
        this.items = new ArrayList(items);
        this.position = position;
        this.enabled = false;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ListHolder)) return false;
        ListHolder that = (ListHolder) obj;
        return this.items.equals(that.items) && this.enabled == that.enabled;
    }

    @Override
    public int hashCode() {
        return this.items.hashCode() ^ Boolean.valueOf(this.enabled).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + this.items + " }";
    }
}
