/*
 * Forwards every change from the symbol list's adapter to the panel's content listener. On each
 * kind of change it ignores the delta and rebuilds the payload from the full new data set. Only
 * the symbolData of single-symbol items is passed on, and nothing is sent when the panel has no
 * listener.
 */
package app.settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adapter.DataChangeListener;

import app.symbol2.SymbolListAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ContentChangeForwarder implements DataChangeListener<SymbolListAdapter.SymbolItem> {
    public final SymbolPanelView panel;

    public final void notifyChanged(List<? extends SymbolListAdapter.SymbolItem> newDataSet) {
        // Sized for the whole data set, but items that are not single-symbol items are dropped.
        // For example, five items of which two are single-symbol items yield a list of two.
        ArrayList result = new ArrayList(newDataSet.size());
        Iterator iterator = newDataSet.iterator();
        while (iterator.hasNext()) {
            SymbolListAdapter.SymbolItem item = (SymbolListAdapter.SymbolItem) iterator.next();
            if (item instanceof SymbolListAdapter.SingleSymbolItemData) {
                result.add(((SymbolListAdapter.SingleSymbolItemData) item).symbolData);
            }
        }
        // The listener is read on every call, so one set later still receives the changes that
        // follow, and a null listener silently drops them.
        SymbolPanelView.SymbolContentListener symbolContentChangeListener = panel.getSymbolContentChangeListener();
        if (symbolContentChangeListener != null) {
            symbolContentChangeListener.onContentChanged(result);
        }
    }

    public ContentChangeForwarder(SymbolPanelView panel) {
        this.panel = panel;
    }

    @Override // adapter.DataChangeListener
    public final void onDataSet(List list) {
        // Fails fast with a named parameter on a null data set before anything is forwarded.
        Intrinsics.checkNotNullParameter(list, "newDataSet");
        notifyChanged(list);
    }

    @Override // adapter.DataChangeListener
    public final void onItemsAdded(ArrayList<SymbolListAdapter.SymbolItem> arrayList, List<SymbolListAdapter.SymbolItem> newDataSet) {
        Intrinsics.checkNotNullParameter(newDataSet, "newDataSet");
        notifyChanged(newDataSet);
    }

    @Override // adapter.DataChangeListener
    public final void onItemsChanged(List<? extends SymbolListAdapter.SymbolItem> list, List<? extends SymbolListAdapter.SymbolItem> newDataSet) {
        // Both lists are null-checked here, though still only newDataSet is forwarded.
        Intrinsics.checkNotNullParameter(list, "addedData");
        Intrinsics.checkNotNullParameter(newDataSet, "newDataSet");
        notifyChanged(newDataSet);
    }

    @Override // adapter.DataChangeListener
    public final void onItemsRemoved(ArrayList<SymbolListAdapter.SymbolItem> arrayList, List<SymbolListAdapter.SymbolItem> newDataSet) {
        Intrinsics.checkNotNullParameter(newDataSet, "newDataSet");
        notifyChanged(newDataSet);
    }

    @Override // adapter.DataChangeListener
    public final void onDataReplaced(ArrayList<SymbolListAdapter.SymbolItem> arrayList, List<SymbolListAdapter.SymbolItem> newDataSet) {
        Intrinsics.checkNotNullParameter(newDataSet, "newDataSet");
        notifyChanged(newDataSet);
    }
}
