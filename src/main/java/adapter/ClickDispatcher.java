/*
 * Routes a row click to a handler chosen by the type fixed at construction. Types 0 and 1 look up
 * the item at the holder's current binding position and hand it to that adapter's
 * itemClickListener. Any other type treats the adapter as an ImageAdapter and, by the cell's view
 * type, closes the dirPopup, opens a full-screen preview dialog on the tapped image, or opens the
 * camera once the camera permission is held. The arrow switch runs only the matching branch.
 */
package adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.basic.activity.MultiImageSelectActivity;
import com.eldatia.basic.view.index_indicate_viewpager.IndexIndicateViewPager;
import dialog.MultiImageDialogFragment;
import app.imageselect.ImageAdapter;

/**
 * A click listener that dispatches item clicks by {@code type}: 0 for
 * {@link BasicRecyclerViewAdapter}, 1 for {@link SimpleRecyclerViewAdapter},
 * any other value for {@link ImageAdapter}.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * The holder and target must be of the classes the chosen branch casts to, or onClick throws
     * ClassCastException.
     */
    public final int type;
    public final RecyclerView.Adapter target;
    public final RecyclerView.ViewHolder holder;

    public ClickDispatcher(RecyclerView.Adapter target, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.target = target;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        switch (type) {
            case 0 -> {

                BasicRecyclerViewAdapter.BasicViewHolder h = (BasicRecyclerViewAdapter.BasicViewHolder) holder;

                // The listener is read on each click, so one registered after the holder was built
                // still gets clicks.
                final var clickListener = ((BasicRecyclerViewAdapter) target).itemClickListener;
                if (clickListener != null) {
                    // The value from h.getBindingAdapterPosition() is read at click time. It is both the reported index
                    // and the lookup index.
                    int index = h.getBindingAdapterPosition();
                    int realIndex = index;
                    clickListener.onItemClick(v, index, ((BasicRecyclerViewAdapter) target).getData(realIndex));
                }
            }
            // Same flow as type 0, but through getItem, which logs and returns null for a position
            // outside data.
            case 1 -> {
                SimpleRecyclerViewAdapter.SimpleViewHolder h = (SimpleRecyclerViewAdapter.SimpleViewHolder) holder;

                final var clickListener = ((SimpleRecyclerViewAdapter) target).itemClickListener;
                if (clickListener != null) {
                    int index = h.getBindingAdapterPosition();
                    int realIndex = index;
                    clickListener.onItemClick(v, index, ((SimpleRecyclerViewAdapter) target).getItem(realIndex));
                }
            }

            default -> {
                ImageAdapter adapter = (ImageAdapter) target;
                ImageAdapter.ImageViewHolder h = (ImageAdapter.ImageViewHolder) holder;

                // The adapter's activity field serves as the listener and is used as the
                // MultiImageSelectActivity; while it is null, taps do nothing.
                final ImageAdapter.ImageCheckListener listener = adapter.activity;
                if (listener != null) {
                    int hPosition = h.position;
                    // h.position counts the camera cell when showCamera is set, so one is taken
                    // off: with the camera shown, h.position 3 gives image 2.
                    int position = hPosition + (adapter.showCamera ? -1 : 0);
                    MultiImageSelectActivity activity = (MultiImageSelectActivity) listener;
                    // View type 0 opens the preview, 1 the camera; any other view type does
                    // nothing.
                    switch (h.viewType) {
                        case 0:
                            // While the popup is up, a tap only closes it and resets popupShowing;
                            // no preview opens.
                            if (activity.isPopupShowing()) {
                                PopupWindow dirPopup = activity.dirPopup;
                                if (dirPopup != null && activity.popupShowing) {
                                    dirPopup.dismiss();
                                    activity.popupShowing = false;
                                }
                            } else {
                                // Every path held by the activity's image adapter goes to the
                                // dialog under image_path, and currentPage is set to the tapped
                                // image's position.
                                String[] paths = activity.adapter.imagePaths.toArray(new String[0]);
                                int flags = MultiImageDialogFragment.DEFAULT_FLAGS;
                                Bundle args = new Bundle();
                                if (paths != null)
                                    args.putStringArray("image_path", paths);
                                if (!TextUtils.isEmpty((String) null))
                                    args.putString("image_save_dir", (String) null);
                                MultiImageDialogFragment dialog = new MultiImageDialogFragment();
                                dialog.setStyle(1, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialog.setArguments(args);
                                dialog.needIndicator = false;
                                IndexIndicateViewPager viewPager = dialog.viewPager;
                                if (viewPager != null)
                                    viewPager.setNeedIndexIndicate(false);
                                dialog.show(activity.getSupportFragmentManager(), "image_select_activity_image_show_dialog");
                                dialog.currentPage = position;
                            }
                            break;
                        case 1:
                            String[] permissions = {Manifest.permission.CAMERA};
                            // Runtime permissions apply only from API level M; below it the camera
                            // permission counts as granted.
                            int permissionState = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                                    ? PackageManager.PERMISSION_GRANTED
                                    : ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                            boolean hasPermission = permissionState == PackageManager.PERMISSION_GRANTED;
                            // Without the permission it is requested with request code 2, and the
                            // camera is not opened on this tap.
                            if (!hasPermission)
                                ActivityCompat.requestPermissions(activity, permissions, 2);
                            else
                                activity.openCamera();
                            break;
                    }
                }
            }
        }
    }
}
