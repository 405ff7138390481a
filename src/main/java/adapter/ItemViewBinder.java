/*
 * Binds one data item to the item view it exposes.
 */
package adapter;

import android.view.View;

public interface ItemViewBinder<D> {
    void bindAt(int index, Object data);

    void bind(D data);

    View getItemView();
}
