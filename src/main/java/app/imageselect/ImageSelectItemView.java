/*
 * Grid cell with a center-cropped image and an optional top-right check label showing the 1-based
 * selection number. It also holds loading state, the image index it is bound to and its pending
 * BitmapLoadTask, which ImageAdapter and BitmapSetRunnable use to remove stale tasks and drop
 * stale bitmaps. Clicking the label toggles selection in the owning ImageAdapter's selectIndices
 * and selectedItems, renumbers later selections on removal, refuses to go past maxSelectCount and
 * reports the count change through the adapter's selectCallback.
 */
package app.imageselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.activity.MultiImageSelectActivity;

import fragment.TabConfigurer;

import java.util.Locale;
import java.util.Map;

public final class ImageSelectItemView extends FrameLayout implements View.OnClickListener {

    public static final String TAG = ImageSelectItemView.class.getSimpleName();

    public ImageView imageView;

    /**
     * True while the check label is attached; initCheckView sets it and setNeedCheckView(false)
     * clears it.
     */
    public boolean needCheckView;

    public TextView checkView;

    public boolean selected;

    /**
     * Zero-based selection order; it starts at 0 and updateSelection stores -1 on deselect.
     */
    public int selectIndex;

    /**
     * Image index the cell was last bound to; BitmapSetRunnable compares it with a finished load's
     * index.
     */
    public volatile int loadedIndex;

    public volatile String imagePath;

    public CheckViewClickListener checkClickListener;

    /**
     * Last task queued for this cell, read back on rebind so ImageAdapter can remove it from the
     * executor.
     */
    public BitmapLoadTask bitmapLoadingTask;

    public interface CheckViewClickListener {
    }

    public ImageSelectItemView(Context context) {
        super(context, null, 0);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        addView(imageView);

        initCheckView(context);
    }

    /**
     * Showing builds a brand-new label via initCheckView; hiding detaches the current one but
     * keeps the reference, so later label updates are gated by needCheckView.
     */
    public void setNeedCheckView(boolean showCheckView) {
        if (showCheckView != this.needCheckView) {
            // show check view
            if (showCheckView) {
                initCheckView(getContext());
            } else {
                // remove check view
                int checkViewIndex = indexOfChild(checkView);
                if (checkViewIndex != -1) {
                    removeViewAt(checkViewIndex);
                }
            }
        }

        this.needCheckView = showCheckView;
    }

    public void setCurrentLoadedIndex(int loadedIndex) {
        this.loadedIndex = loadedIndex;
    }

    public int getCurrentLoadedIndex() {
        return loadedIndex;
    }

    public void setBitmapLoadingTask(BitmapLoadTask bitmapLoadingTask) {
        this.bitmapLoadingTask = bitmapLoadingTask;
    }

    public BitmapLoadTask getBitmapLoadingTask() {
        return bitmapLoadingTask;
    }

    /**
     * Ignored while the label is hidden or for a negative index; otherwise index 0 shows "1" on
     * the selected background.
     */
    public void setImageSelectIndex(int index) {
        if (!needCheckView || index < 0) {
            return;
        }
        this.selectIndex = index;
        checkView.setBackgroundResource(R.drawable.image_select_check_view_selected_bg);
        checkView.setText(String.valueOf(index + 1));
    }

    public int getCurrentSelectIndex() {
        return selectIndex;
    }

    /**
     * Returns early when both values are unchanged, so repeated binds do no work. Deselecting
     * resets the label to the empty radio icon; selecting redraws the number only when the index
     * differs from the stored one.
     */
    public void updateSelection(int selectIndex, boolean selected) {
        if (this.selected == selected && this.selectIndex == selectIndex) {
            return;
        }
        if (!selected) {
            if (needCheckView) {
                checkView.setText("");
                checkView.setBackgroundResource(R.drawable.icon_image_select_radio_button);
            }
        } else {
            if (this.selectIndex != selectIndex) {
                setImageSelectIndex(selectIndex);
            }
        }
        this.selected = selected;
        this.selectIndex = selectIndex;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the check label count, and a listener is needed because it leads to the
        // adapter.
        if (v != checkView) {
            return;
        }
        if (checkClickListener == null) {
            return;
        }

        boolean selected = this.selected;
        // The adapter is reached through the listener's owner field, so the listener has to be the
        // TabConfigurer the adapter installed.
        ImageAdapter imageAdapter = (ImageAdapter) ((TabConfigurer) checkClickListener).owner;
        RecyclerView.ViewHolder holder = imageAdapter.recyclerView.findContainingViewHolder(this);
        // Uses the current binding position, which matches the keys of selectIndices and
        // selectedItems.
        int position = holder != null ? holder.getBindingAdapterPosition() : -1;
        ArrayMap<Integer, ImageSelectItemView> selectedItems = imageAdapter.selectedItems;
        if (selected) {
            // Removed before the loop so this cell is not renumbered along with the others.
            selectedItems.remove(Integer.valueOf(position));
            int currentSelectIndex = getCurrentSelectIndex();
            // items selected after this one move one place up
            for (Map.Entry<Integer, ImageSelectItemView> entry : imageAdapter.selectedItems.entrySet()) {
                int itemPosition = entry.getKey();
                int itemSelectIndex = imageAdapter.selectIndices.get(itemPosition);
                // With selections 0, 1 and 2, removing 1 makes the item at 2 become 1, and its
                // label then shows 2.
                if (itemSelectIndex > currentSelectIndex) {
                    int newSelectIndex = itemSelectIndex - 1;
                    imageAdapter.selectIndices.set(itemPosition, newSelectIndex);
                    ImageSelectItemView itemView = entry.getValue();
                    if (itemView != null) {
                        RecyclerView.ViewHolder itemHolder = imageAdapter.recyclerView.findContainingViewHolder(itemView);
                        // only refresh views still bound to that position
                        if ((itemHolder != null ? itemHolder.getBindingAdapterPosition() : -1) == itemPosition) {
                            itemView.updateSelection(newSelectIndex, true);
                        }
                    }
                }
                Logger.debug("h", "current position: " + itemPosition + ", positionSelectIndex: " + itemSelectIndex);
            }
            // Clears this cell's own label and state, then its slot in selectIndices.
            updateSelection(-1, false);
            imageAdapter.selectIndices.set(position, -1);
        } else {
            // At the limit the click changes nothing; a toast with the formatted maximum appears
            // only when a callback is set.
            if (selectedItems.size() >= imageAdapter.maxSelectCount) {
                ImageAdapter.ImageSelectCallback callback = imageAdapter.selectCallback;
                if (callback != null) {
                    MultiImageSelectActivity activity = ((MultiImageSelectActivity.SelectCallback) callback).getActivity();
                    String format = activity.getString(R.string.image_slect_is_full_warn);
                    // The message uses the activity's maxSelectCount, not the adapter's.
                    Object[] args = {activity.maxSelectCount};
                    String message = "";
                    try {
                        message = String.format(Locale.CHINA, format, args);
                    } catch (Exception e) {
                    }
                    ToastUtils2.show(0, message);
                }
                return;
            }
            // New selections go to the end: with two already selected this cell gets index 2 and
            // label 3.
            int size = imageAdapter.selectedItems.size();
            imageAdapter.selectedItems.put(position, this);
            imageAdapter.selectIndices.set(position, size);
            Logger.debug("h", "select item index: " + size);
            updateSelection(size, true);
        }
        ImageAdapter.ImageSelectCallback callback = imageAdapter.selectCallback;
        if (callback != null) {
            // selected still holds the state before the click, so a new selection reports +1 and a
            // removal -1.
            MultiImageSelectActivity.updateSelectCount(((MultiImageSelectActivity.SelectCallback) callback).getActivity(), !selected ? 1 : -1);
        }
    }

    public void setCheckViewClickListener(CheckViewClickListener listener) {
        this.checkClickListener = listener;
    }

    /**
     * Empty paths are logged but still stored; the field is only written when the path differs.
     */
    public void setImagePath(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            Logger.warn(TAG, "setImagePath: imagePath is empty!");
        }
        if (!TextUtils.equals(this.imagePath, imagePath)) {
            this.imagePath = imagePath;
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePathWithoutLoad(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            Logger.warn(TAG, "setImagePath: imagePath is empty!");
        }
        this.imagePath = imagePath;
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageViewBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageViewSrc(int resId) {
        // Loads the drawable with no theme.
        imageView.setImageDrawable(getResources().getDrawable(resId, null));
    }

    /**
     * Each call creates and adds a new label at the top-right, inset by the
     * image_select_check_view_top_right_margin dimension, with this view handling its clicks.
     */
    public void initCheckView(Context context) {
        checkView = new TextView(context);
        checkView.setTextColor(Color.WHITE);
        checkView.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.image_select_check_view_top_right_margin);
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        checkView.setLayoutParams(layoutParams);
        checkView.setOnClickListener(this);

        addView(checkView);

        this.needCheckView = true;
    }
}
