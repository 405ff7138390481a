/*
 * Stores an undirected graph over integer node ids as a list holding one IntSet of neighbours per
 * id. The constructor fills sets for ids below the given capacity. addEdge grows the list when an
 * endpoint is past its end, then records the edge in both endpoints' sets.
 */
package app.depgraph;

import com.android.dx.util.BitIntSet;
import com.android.dx.util.IntSet;
import com.android.dx.util.ListIntSet;

import java.util.ArrayList;

public final class AdjacencyLists {

    public final ArrayList adjacency;

    public AdjacencyLists(int initialCapacity) {
        IntSet intSet;
        this.adjacency = new ArrayList<>(initialCapacity);
        // Sets up to 3072 ids use BitIntSet sized to the capacity, and larger ones use ListIntSet.
        // For example, capacity 100 gives 100 BitIntSets of size 100.
        for (int i = 0; i < initialCapacity; i++) {
            // the set implementation depends on the size
            if (initialCapacity <= 3072) {
                intSet = new BitIntSet(initialCapacity);
            } else {
                intSet = new ListIntSet();
            }
            this.adjacency.add(intSet);
        }
    }

    /** Add bidirectional edge between node u and node v. */
    public final void addEdge(int u, int v) {
        IntSet intSet;
        // Example: addEdge(2, 7) on a list of size 5 gives requiredSize 8 and appends sets for ids
        // 5, 6 and 7, so that both get(2) and get(7) are valid indexes.
        int maxId = Math.max(u, v);
        int oldSize = this.adjacency.size();
        int requiredSize = maxId + 1;

        this.adjacency.ensureCapacity(requiredSize);
        for (; oldSize < requiredSize; oldSize++) {
            // Sets created while growing pick their kind from requiredSize, the new list length,
            // rather than from the constructor's capacity.
            if (requiredSize <= 3072) {
                intSet = new BitIntSet(requiredSize);
            } else {
                intSet = new ListIntSet();
            }
            this.adjacency.add(intSet);
        }

        ((IntSet) this.adjacency.get(u)).add(v);
        ((IntSet) this.adjacency.get(v)).add(u);
    }
}
