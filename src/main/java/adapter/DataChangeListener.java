/*
 * Callbacks BasicRecyclerViewAdapter calls after its data list changes; the last argument of each
 * is the list after the change.
 */
package adapter;

import java.util.ArrayList;
import java.util.List;

public interface DataChangeListener<D> {

    void onDataReplaced(ArrayList<D> previous, List<D> data);

    void onItemsChanged(List<? extends D> toAdd, List<? extends D> data);

    void onItemsAdded(ArrayList<D> toAdd, List<D> data);

    void onItemsRemoved(ArrayList<D> removed, List<D> data);

    void onDataSet(List<D> data);
}
