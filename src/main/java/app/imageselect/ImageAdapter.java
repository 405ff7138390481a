/*
 * Backs the picker grid: an optional camera cell at position 0, then one cell per image path.
 * Binding an image cell shows gray, then reuses a weakly cached bitmap or queues a BitmapLoadTask
 * on a four-thread pool, whose result returns through BitmapLoadCallback and BitmapSetRunnable.
 * Selection lives in selectIndices (per adapter position, -1 or the selection order) and
 * selectedItems (position to bound view), which ImageSelectItemView.onClick edits and
 * getSelectedImages reads back in selection order.
 */
package app.imageselect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

import adapter.ClickDispatcher;

import app.util.ToastUtils;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.activity.MultiImageSelectActivity;
import com.eldatia.basic.view.multi_image_select_view.ImageSelectRecyclerView;

import fragment.TabConfigurer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class ImageAdapter extends RecyclerView.Adapter {

    public List<String> imagePaths;

    /**
     * Indexed by image index, so adapter position minus one while the camera cell shows; a
     * collected or empty entry just means the image is decoded again.
     */
    public ArrayList<WeakReference<Bitmap>> bitmapCaches;

    /**
     * Indexed by adapter position: -1 means unselected, otherwise the zero-based order in which
     * the cell was selected.
     */
    public ArrayList<Integer> selectIndices;

    /**
     * Keys are adapter positions of selected cells; its size is the selection count compared
     * against maxSelectCount.
     */
    public ArrayMap<Integer, ImageSelectItemView> selectedItems;

    public int maxSelectCount;

    public int itemWidth;

    /**
     * While true, position 0 is the camera entry and every image position shifts by one.
     */
    public boolean showCamera = true;

    public ThreadPoolExecutor executor;

    public ImageSelectCallback selectCallback;

    public boolean destroyed;

    public ImageCheckListener activity;

    public RecyclerView recyclerView;

    public TabConfigurer checkListener = new TabConfigurer(7, this);

    /**
     * Type 1 is the camera cell and 0 an image cell; onBindViewHolder branches on these values.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && showCamera) {
            return 1;
        }
        return 0;
    }

    public ImageAdapter(ArrayList imagePathLists, int cellWidth,
                        int maxSelectCount, MultiImageSelectActivity activity,
                        ImageSelectRecyclerView recyclerView) {
        super();
        if (imagePathLists == null) {
            Logger.warn("h", "Argument imagePathLists can not be null!");
            ToastUtils.reportError(1, "Argument imagePathLists can not be null!", "很抱歉，程序出现异常，即将退出", true);
        }

        this.imagePaths = imagePathLists;
        this.itemWidth = cellWidth;
        this.maxSelectCount = maxSelectCount;
        // Runs after imagePaths and maxSelectCount are assigned because it reads both; showCamera
        // is already true here, so the lists get one extra slot.
        resetItems(getItemCount());

        this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);

        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageSelectItemView itemView = new ImageSelectItemView(parent.getContext());
        // Each cell is itemWidth by itemWidth.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
        itemView.setCheckViewClickListener(checkListener);
        ImageViewHolder holder = new ImageViewHolder(itemView, viewType);
        holder.imageItemView.setOnClickListener(new ClickDispatcher(this, holder, 2));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder o, int position) {
        ImageViewHolder holder = (ImageViewHolder) o;
        holder.position = position;
        int viewType = holder.viewType;
        if (viewType == 1) {
            holder.imageItemView.setImageViewSrc(R.drawable.icon_camera);
            holder.imageItemView.setNeedCheckView(false);
        } else if (viewType == 0) {
            // Clears whatever a recycled cell showed before a cached or decoded bitmap arrives.
            holder.imageItemView.setImageDrawable(new ColorDrawable(Color.GRAY));
            // With the camera cell, position 5 maps to imagePaths index 4.
            int index = showCamera ? position - 1 : position;
            holder.imageItemView.setCurrentLoadedIndex(index);
            BitmapLoadTask task = holder.imageItemView.getBitmapLoadingTask();
            String imagePath = imagePaths.get(index);
            // A recycled cell may still have a queued task for its old image;
            // ThreadPoolExecutor.remove drops it only if it has not started, and the logged
            // boolean shows which happened.
            if (task != null) {
                Logger.debug("h", "remove outdated loading task result: " + executor.remove(task));
            }

            // Stored on the view so the next bind of this cell can find and remove it.
            holder.imageItemView.setBitmapLoadingTask(task = new BitmapLoadTask(imagePath, 5, new BitmapLoadCallback(this, index, holder)));
            Bitmap bmp = null;
            // get() returns null once the bitmap is collected, and an empty slot throws on the
            // null element, which the empty catch treats as a cache miss.
            try {
                bmp = bitmapCaches.get(index).get();
            } catch (Exception e) {
            }
            if (bmp != null) {
                Logger.debug("h", "use bitmap cache for position: " + position);
                holder.imageItemView.setImageViewBitmap(bmp);
            }
            // Decoding is queued only on a miss; a hit is shown at once.
            if (bmp == null) {
                executor.execute(task);
            }

            int positionSelectIndex = selectIndices.get(position);
            holder.imageItemView.updateSelection(positionSelectIndex, positionSelectIndex != -1);
            if (positionSelectIndex != -1) {
                // Re-registers the view now bound here, since a recycled view object may differ
                // from the one recorded when the cell was selected.
                selectedItems.put(position, holder.imageItemView);
            }
            Logger.debug("h", "onBindViewHolder: position: " + position + ", positionSelectIndex: " + positionSelectIndex);
        }

    }

    @Override
    public int getItemCount() {
        return imagePaths.size() + (showCamera ? 1 : 0);
    }

    /**
     * The TreeMap sorts by selection order, so iteration yields paths in the order the user picked
     * them; positions shift back by one for the camera cell.
     */
    private Map<Integer, String> getSelectedImagesWithIndices() {
        Map<Integer, String> allPositions = new TreeMap<>();

        Set<Integer> positions = selectedItems.keySet();
        for (Integer pos : positions) {
            if (pos != null) {
                allPositions.put(selectIndices.get(pos), imagePaths.get(pos - (showCamera ? 1 : 0)));
            }
        }
        return allPositions;
    }

    /**
     * The array length is selectedItems.size(), filled in selection order with source-path-only
     * entries.
     */
    public SelectedImage[] getSelectedImages() {
        SelectedImage[] selectedImages = new SelectedImage[selectedItems.size()];
        Map<Integer, String> allPositions = getSelectedImagesWithIndices();
        Set<Map.Entry<Integer, String>> entrySet = allPositions.entrySet();
        int i = 0;
        for (Map.Entry<Integer, String> entry : entrySet) {
            selectedImages[i++] = new SelectedImage(entry.getValue());
        }

        return selectedImages;
    }

    /**
     * Rebuilds per-position state: every bitmap slot null, every select index -1 and an empty
     * selectedItems; itemsCount 3 gives selectIndices [-1, -1, -1].
     */
    public void resetItems(int itemsCount) {
        if (bitmapCaches != null) {
            bitmapCaches.clear();
        }
        if (selectIndices != null) {
            selectIndices.clear();
        }
        if (selectedItems != null) {
            selectedItems.clear();
        }

        bitmapCaches = new ArrayList(itemsCount);
        selectIndices = new ArrayList(itemsCount);

        for (int i = 0; i < itemsCount; i++) {
            bitmapCaches.add(null);
            selectIndices.add(-1);
        }
        // maxSelectCount here is only the initial capacity.
        selectedItems = new ArrayMap<Integer, ImageSelectItemView>(maxSelectCount);
    }

    /**
     * Keeps the view type given at creation, which binding branches on, and the last bound
     * position.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        public int position;

        public int viewType;

        public ImageSelectItemView imageItemView;

        public ImageViewHolder(ImageSelectItemView itemView, int viewType) {
            super(itemView);
            this.imageItemView = itemView;
            this.viewType = viewType;
            itemView.setImageDrawable(new ColorDrawable(Color.GRAY));
        }
    }

    public interface ImageCheckListener {
    }

    public interface ImageSelectCallback {
        void selectStateUpdated(boolean selected);

        void onCameraEntryClick();

        void onSelectionCleared();
    }
}
