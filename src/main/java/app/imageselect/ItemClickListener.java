/*
 * Click handler for one directory row: it moves the single selected mark from the previous row to
 * this one, in both the ImageDir models and any visible radio buttons. Then, only if the popup has
 * a listener, it posts a PendingAction with the adapter and directory after 400 ms.
 */
package app.imageselect;

import android.view.View;

import logging.Logger;

import app.launch.PendingAction;
import app.util.CommonUtils;

public final class ItemClickListener implements View.OnClickListener {

    public final ImageDirPopupWindow.DirAdapter adapter;

    public final int position;

    public final ImageDirPopupWindow.ImageDir dir;

    public ItemClickListener(ImageDirPopupWindow.DirAdapter adapter, int position, ImageDirPopupWindow.ImageDir dir) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.dir = dir;
    }

    @Override
    public void onClick(View v) {
        final ImageDirPopupWindow.DirAdapter dirAdapter = this.adapter;
        final int position = this.position;
        final ImageDirPopupWindow.ImageDir dir = this.dir;

        Logger.debug(ImageDirPopupWindow.TAG, "position: " + position + ", lastPosition: " + dirAdapter.lastPosition +
                ", list view child count: " + dirAdapter.getPopupWindow().listView.getChildCount());

        // The previous row is unchecked only when lastPosition is a valid index into dataSet and
        // differs from this row, so clicking the checked row leaves it checked.
        if (dirAdapter.lastPosition >= 0 && dirAdapter.lastPosition < dirAdapter.dataSet.size() && position != dirAdapter.lastPosition) {
            ((ImageDirPopupWindow.ImageDir) dirAdapter.dataSet.get(dirAdapter.lastPosition)).selected = false;
            dirAdapter.setItemChecked(dirAdapter.lastPosition, false);
        }
        // Updated before checking so the next click knows which row to clear.
        dirAdapter.lastPosition = position;
        ((ImageDirPopupWindow.ImageDir) dirAdapter.dataSet.get(position)).selected = true;
        dirAdapter.setItemChecked(dirAdapter.lastPosition, true);

        if (dirAdapter.getPopupWindow().listener != null) {
            CommonUtils.postDelayed(new PendingAction(11, dirAdapter, dir), 400);
        }
    }
}
