/*
 * Lets the user pick up to maxSelectCount images, browsing one directory at a time, and optionally
 * take a new photo, then returns the choice to the caller. onCreate reads the limit and the camera
 * flag from the intent, and init wires the views, starts background work when external storage is
 * mounted, and registers a SelectionHolder with SelectionRegistry. SelectCallback relays adapter
 * events: selection changes adjust selectedCount and redraw the title-bar text, and the camera
 * entry passes a permission check before openCamera. Confirming packs the adapter's selection into
 * the result intent and the holder, and onDestroy releases bitmaps, executors and the registry
 * entry.
 */
package com.eldatia.basic.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.CustomTitleBar;
import com.eldatia.basic.view.multi_image_select_view.ImageSelectRecyclerView;

import app.basic.LoadablePageActivity;
import app.garvira.MultiTaskRunnable;
import app.garvira.UiTask;
import app.imageselect.ImageAdapter;
import app.imageselect.ImageDirPopupWindow;
import app.imageselect.SelectedImage;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.util.AppExecutor;
import app.util.FileUtils;
import app.util.ToastUtils2;

import fragment.TabConfigurer;

import selection.SelectionHolder;
import selection.SelectionItem;
import selection.SelectionKey;
import selection.SelectionRegistry;

import app.widget.DebouncedClickListener;

import app.res.ResourceUtils;

import app.log.Logger;

import storage.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The suppression covers the raw lists images and imageList and the casts made on SelectionHolder
 * items.
 */
@SuppressWarnings("unchecked")
public class MultiImageSelectActivity extends LoadablePageActivity implements View.OnClickListener, ImageAdapter.ImageCheckListener {

    private static final String TAG = "MultiImageSelectActivity";

    public static final int DEFAULT_INT = 0;

    /**
     * Anchor for the directory popup; its height is used to lift the popup above it.
     */
    public View operateMenuWrap;

    public ImageSelectRecyclerView recyclerView;

    public View dirPathWrap;

    public TextView dirPathView;

    public TextView sourceImageTip;

    /**
     * Tapping sourceImageTip toggles this box, and its state is returned as "is_source".
     */
    public CheckBox sourceImageCheckBox;

    /**
     * Handed to dirPopup as its listener when the popup is first built.
     */
    public TabConfigurer clickHandler = new TabConfigurer(6, this);

    public ArrayList images = new ArrayList<>();

    /**
     * Maps a directory path to its image paths; showDirectory looks up the same string it shows in
     * dirPathView, and a missing key only logs a warning.
     */
    public HashMap<String, List<String>> dirImageMap = new HashMap<>();

    public ImageAdapter adapter;

    public ImageDirPopupWindow dirPopup;

    /**
     * Tracks the popup by hand instead of asking dirPopup; isPopupShowing returns it, so every
     * dismiss here must also clear it.
     */
    public boolean popupShowing;

    public ArrayList imageList;

    public int itemMarginStart;

    public int itemMarginEnd;

    /**
     * Default 10, overwritten in onCreate from the intent, and shown as the second number in the
     * title text.
     */
    public int maxSelectCount = 10;

    /**
     * Running total changed only by deltas in updateSelectCount and never clamped, so it stays
     * right only if each select and deselect is reported once.
     */
    public int selectedCount;

    /**
     * Copied onto adapter.showCamera in showDirectory.
     */
    public boolean offerCamera = true;

    /**
     * Matched in onRequestPermissionsResult; CAMERA_RESULT below is matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    private static final int CAMERA_RESULT = 1;

    /**
     * URI passed to the camera as EXTRA_OUTPUT; null when the target directory can't be created or
     * the path is empty.
     */
    public Uri cameraUri;

    /**
     * Absolute path of the latest capture target, or empty when no file could be made;
     * onActivityResult adds it to the grid.
     */
    public String cameraImagePath;

    /**
     * Registered in init, given the selected images on confirm, and removed from the registry in
     * onDestroy.
     */
    public SelectionHolder<SelectedImage[]> selectionHolder;

    public SelectCallback adapterListener = new SelectCallback();

    public class SelectCallback implements ImageAdapter.ImageSelectCallback {

        public MultiImageSelectActivity getActivity() {
            return MultiImageSelectActivity.this;
        }

        /**
         * Example: with 3 selected, deselecting one passes -1, selectedCount becomes 2 and the
         * title is reformatted with 2 and maxSelectCount.
         */
        @Override
        public void selectStateUpdated(boolean selected) {
            updateSelectCount(MultiImageSelectActivity.this, selected ? 1 : -1);
        }

        @Override
        public void onCameraEntryClick() {
            // Without CAMERA permission the request is made and the camera opens later from
            // onRequestPermissionsResult once it is granted.
            if (ContextCompat.checkSelfPermission(MultiImageSelectActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MultiImageSelectActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                MultiImageSelectActivity.this.openCamera();
            }
        }

        @Override
        public void onSelectionCleared() {
            // Subtracts the whole current count, so selectedCount returns to 0.
            updateSelectCount(MultiImageSelectActivity.this, -selectedCount);
        }
    }

    /**
     * Adds a signed delta to selectedCount and rewrites the right title view from
     * image_select_finish_text with the count and the limit.
     */
    public static void updateSelectCount(MultiImageSelectActivity outer, int count) {
        outer.selectedCount = outer.selectedCount + count;
        CustomTitleBar titleBar = outer.titleBar;
        // The cast holds because createRightView builds a TextView.
        TextView rightView = (TextView) (titleBar == null ? null : titleBar.getRightView());
        String format = outer.getString(R.string.image_select_finish_text);
        Object[] args = {outer.selectedCount, outer.maxSelectCount};
        String text = "";
        try {
            // A fixed locale keeps the digits independent of the device locale; a format that
            // doesn't fit the two arguments throws and leaves the text empty.
            text = String.format(Locale.CHINA, format, args);
        } catch (Exception e) {
            // an unusable format leaves the text empty
        }
        rightView.setText(text);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_multi_image_select;
    }

    @Override
    public final int getTitleBarType() {
        return 3;
    }

    @Override
    public final View createLeftView() {
        ImageView leftView = new ImageView(this);
        leftView.setPadding((int) ResourceUtils.getDimension(R.dimen.dp10), 0, 0, 0);
        leftView.setImageResource(R.drawable.icon_back_black);
        return leftView;
    }

    /**
     * Builds the confirm view with the same text format as updateSelectCount, using the counts
     * current at creation.
     */
    @Override
    public final View createRightView() {
        TextView rightView = new TextView(this);
        rightView.setTextAppearance(this, R.style.TextAppearance_AppCompat_Title);
        rightView.setGravity(Gravity.CENTER);
        String format = getString(R.string.image_select_finish_text);
        Object[] args = {selectedCount, maxSelectCount};
        String text = "";
        try {
            text = String.format(Locale.CHINA, format, args);
        } catch (Exception e) {
            // an unusable format leaves the text empty
        }
        rightView.setText(text);
        rightView.setPadding(0, 0, (int) ResourceUtils.getDimension(R.dimen.dp10), 0);
        return rightView;
    }

    public final void init() {
        if (titleBar != null && titleBar.leftView != null) {
            // Both title views forward to onClick through DebouncedClickListener; dirPathWrap and
            // sourceImageTip below are not debounced.
            titleBar.leftView.setOnClickListener(new DebouncedClickListener(this, 500));
        }
        if (titleBar != null && titleBar.rightView != null) {
            titleBar.rightView.setOnClickListener(new DebouncedClickListener(this, 500));
        }
        operateMenuWrap = findViewById(R.id.operate_image_menu_wrap);
        recyclerView = (ImageSelectRecyclerView) findViewById(R.id.image_select_recycler_view);
        dirPathWrap = findViewById(R.id.image_dir_path_view_wrap);
        dirPathView = (TextView) findViewById(R.id.image_dir_path_view);
        sourceImageTip = (TextView) findViewById(R.id.is_source_image_tip);
        sourceImageCheckBox = (CheckBox) findViewById(R.id.is_source_image_radio);
        dirPathWrap.setOnClickListener(this);
        sourceImageTip.setOnClickListener(this);
        // Start and end margins both come from the same dimension.
        itemMarginStart = (int) getResources().getDimension(R.dimen.image_select_item_horizontal_margin);
        itemMarginEnd = (int) getResources().getDimension(R.dimen.image_select_item_horizontal_margin);

        // A read-only mount is enough to read images; with neither state a toast is shown and no
        // background work starts.
        boolean isExternalStorageAvailable =
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                        Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        if (!isExternalStorageAvailable) {
            ToastUtils2.showToast(0, getResources().getString(R.string.external_storage_not_available));
        } else {
            showStartLoading(new LoadingTips(LoadingUiType.DIALOG_TYPE, ""));
            AppExecutor.runAsync(new UiTask(11, this));
        }

        SelectionRegistry registry = SelectionRegistry.getInstance();
        SelectionHolder holder = new SelectionHolder<>();
        selectionHolder = holder;
        // put returns the previous mapping, so only a newly registered holder claims pending
        // items; matched null items are removed without being added.
        if ((SelectionHolder) registry.holders.put(holder, holder) == null) {
            // move the pending items that belong to the new holder over to it
            int size = registry.pendingItems.size();
            ArrayList<Integer> matched = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                SelectionItem item = registry.pendingItems.get(i);
                if (holder.equals(item)) {
                    if (item != null) {
                        holder.items.add(item);
                    }
                    matched.add(i);
                }
            }
            // Removing from the highest index down keeps the earlier indices valid; with matches
            // at 1 and 3, removing 1 first would shift the item at 3 to 2.
            for (int j = matched.size() - 1; j >= 0; j--) {
                int index = matched.get(j);
                // index is a primitive int, so this removes by position rather than by value.
                registry.pendingItems.remove(index);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The left view cancels and the right view confirms; both fall through to finish at the
        // end, while every other view returns before it.
        if (view == (titleBar == null ? null : titleBar.getLeftView())) {
            setResult(Activity.RESULT_CANCELED);
        } else if (view == (titleBar != null ? titleBar.getRightView() : null)) {
            Intent intent = new Intent();
            SelectedImage[] selectedImages = adapter.getSelectedImages();
            ArrayList<SelectedImage> selectedImageList =
                    new ArrayList<>(Arrays.asList(selectedImages));
            // The selection goes out twice, as a parcelable list and as an array, under separate
            // keys.
            intent.putParcelableArrayListExtra("selected_image_path_list", selectedImageList);
            intent.putExtra("selected_image_path_array", selectedImages);
            intent.putExtra("is_source", sourceImageCheckBox.isChecked());
            setResult(Activity.RESULT_OK, intent);
            SelectionHolder holder = selectionHolder;
            SelectedImage[] currentImages = adapter.getSelectedImages();
            // The holder is updated only when it holds a different array; then its items sharing
            // its type and tag are dropped, again from the last index down.
            if (holder.value != currentImages) {
                holder.value = currentImages;
                // drop the items that share this holder's key
                int size = holder.items.size();
                ArrayList<Integer> matched = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    SelectionKey key = (SelectionItem) holder.items.get(i);
                    if (key != null && key.type == holder.type && TextUtils.equals(key.tag, holder.tag)) {
                        matched.add(i);
                    }
                }
                for (int j = matched.size() - 1; j >= 0; j--) {
                    int index = matched.get(j);
                    holder.items.remove(index);
                }
            }
        } else {
            if (view == dirPathWrap) {
                // While loadHandler reports loading the directory list is refused with a toast.
                if (loadHandler.loading) {
                    ToastUtils2.showToast(1, getResources().getString(R.string.wait_image_scan_finish_tip));
                    return;
                }
                // A second tap on the directory bar closes the open popup.
                if (isPopupShowing()) {
                    if (dirPopup != null && popupShowing) {
                        dirPopup.dismiss();
                        popupShowing = false;
                    }
                    return;
                }
                // Built once and reused on later taps.
                if (dirPopup == null) {
                    dirPopup = new ImageDirPopupWindow(this, images);
                    dirPopup.listener = clickHandler;
                }
                int anchorHeight = operateMenuWrap.getHeight();
                // Width -1 is MATCH_PARENT; the height is ImageDirPopupWindow.height.
                dirPopup.listView.setLayoutParams(new ViewGroup.LayoutParams(-1, ImageDirPopupWindow.height));
                String popupTag = ImageDirPopupWindow.TAG;
                Logger.debug(popupTag, "anchorViewHeight: " + anchorHeight);
                Logger.debug(popupTag, "contentListView height:" + dirPopup.listView.getLayoutParams().height);
                // show the list above the anchor view
                dirPopup.showAsDropDown(operateMenuWrap, 0, -dirPopup.listView.getLayoutParams().height - anchorHeight, Gravity.START);
                popupShowing = true;
                return;
            }
            // Tapping the tip text acts like tapping the checkbox.
            if (view == sourceImageTip) {
                sourceImageCheckBox.setChecked(!sourceImageCheckBox.isChecked());
            }
            return;
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The limit and camera flag are set before super.onCreate, so anything that runs inside it
        // already sees the caller's values.
        Intent intent = getIntent();
        if (intent == null) {
            maxSelectCount = 10;
        } else {
            maxSelectCount = intent.getIntExtra("max_selected_image_count", 10);
            offerCamera = intent.getBooleanExtra("offer_camera_entry", offerCamera);
        }
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public final void cancelPendingTasks() {
        super.cancelPendingTasks();
    }

    @Override
    public final void onDestroy() {
        // The adapter is marked destroyed before its executor stops; cached bitmaps still
        // reachable through their weak references are recycled, and failed lookups are skipped.
        ImageAdapter imageAdapter = adapter;
        if (imageAdapter != null) {
            imageAdapter.destroyed = true;
            imageAdapter.executor.shutdown();
            for (int i = 0; i < imageAdapter.bitmapCaches.size(); i++) {
                Bitmap bitmap = null;
                try {
                    bitmap = (Bitmap) ((WeakReference) imageAdapter.bitmapCaches.get(i)).get();
                } catch (Exception e) {
                    // entries without a bitmap are skipped
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            imageAdapter.bitmapCaches.clear();
        }
        // The popup's adapter gets the same treatment: executor stopped and data cleared.
        if (dirPopup != null) {
            dirPopup.dismiss();
            ImageDirPopupWindow.DirAdapter dirAdapter = dirPopup.adapter;
            dirAdapter.executor.shutdown();
            List dirItems = dirAdapter.dataSet;
            if (dirItems != null) {
                dirItems.clear();
            }
        }
        // The holder is emptied and taken out of the shared registry, which otherwise keeps it
        // after this activity is gone.
        SelectionHolder<SelectedImage[]> holder = selectionHolder;
        holder.items.clear();
        SelectionRegistry.getInstance().holders.remove(holder);
        SelectionRegistry registry = SelectionRegistry.getInstance();
        if (selectionHolder != null) {
            registry.holders.remove(selectionHolder);
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requstCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requstCode, permissions, grantResults);
        // Only the camera request is handled, and empty result arrays, as from an interrupted
        // request, are ignored.
        if ((requstCode == REQUEST_CAMERA_PERMISSION) && (permissions.length > 0) && (grantResults.length > 0)) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils2.showToast(0, getResources().getString(R.string.deny_camera_permission_warn));
            } else {
                openCamera();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With EXTRA_OUTPUT set the photo is at cameraImagePath, so the returned data is only
        // logged.
        if ((requestCode == CAMERA_RESULT) && (resultCode == Activity.RESULT_OK)) {
            Logger.debug(TAG, "return date: " + data);
            if (!TextUtils.isEmpty(cameraImagePath)) {
                showStartLoading(new LoadingTips(LoadingUiType.DIALOG_TYPE, ""));
                AppExecutor.runAsync(new MultiTaskRunnable(11, this));
                ImageAdapter imageAdapter = adapter;
                String path = cameraImagePath;
                // position is 0 for any non-negative item count, so the photo goes to the front;
                // Math.min keeps the insert within imagePaths.
                int position = 0;
                int count = imageAdapter.getItemCount();
                if (count < 0) {
                    position = count;
                }
                List<String> paths = imageAdapter.imagePaths;
                paths.add(Math.min(position, paths.size()), path);
                // imagePaths, selectIndices and bitmapCaches are kept aligned index by index, so
                // each gets an entry at the same position.
                imageAdapter.selectIndices.add(position, Integer.valueOf(-1));
                imageAdapter.bitmapCaches.add(position, null);
                imageAdapter.notifyItemInserted(position);
                imageAdapter.recyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Prepares a new camera_*.jpg file as the capture target and starts the camera app with its URI.
     */
    public final void openCamera() {
        // The file goes to external storage when available, else the cache directory, and the
        // timestamp gives each capture a new name.
        File targetFile = FileUtils.ensureFile((StorageUtils.isExternalStorageAvailable() ? StorageUtils.externalStorageDir.getAbsolutePath() : getCacheDir().getAbsolutePath()) + "/camera_" + System.currentTimeMillis() + ".jpg");
        cameraImagePath = targetFile == null ? "" : targetFile.getAbsolutePath();
        // This authority must match a FileProvider declared for the app, or getUriForFile fails.
        String authority = getPackageName() + ".camera_provider";
        Uri uri = null;
        if (!TextUtils.isEmpty(cameraImagePath) && !TextUtils.isEmpty(authority)) {
            File outputFile = FileUtils.ensureFile(cameraImagePath);
            try {
                // If creating the directory throws, cameraUri is cleared and the camera is not
                // started.
                outputFile.getParentFile().mkdirs();
            } catch (Exception e) {
                cameraUri = null;
                return;
            }
            Logger.info("qa.d", "outputFilePath: " + cameraImagePath);
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, authority, outputFile);
            } else {
                uri = Uri.fromFile(outputFile);
            }
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            try {
                // Starting fails when no app handles image capture; the failure is logged and
                // shown as a toast.
                startActivityForResult(intentCamera, CAMERA_RESULT);
            } catch (Exception e) {
                String msg = getResources().getString(R.string.start_camera_activity_failed);
                Logger.error("qa.d", msg, e);
                ToastUtils2.showToast(0, msg);
            }
        } else {
            Logger.report("qa.d", "Some arguments is empty!", true);
        }
        // Set even when launching failed; it stays null when the path was empty.
        cameraUri = uri;
    }

    /**
     * Shows dirPath, closes the popup and, if dirImageMap has that key, loads its images into the
     * adapter.
     */
    public final void showDirectory(String dirPath) {
        dirPathView.setText(dirPath);
        if (dirPopup != null && popupShowing) {
            dirPopup.dismiss();
            popupShowing = false;
        }
        List<String> imageList = dirImageMap.get(dirPath);
        if (imageList != null) {
            Logger.debug(TAG, "image size: " + imageList.size()
                    + "\nimage path: " + imageList);
            ImageAdapter imageAdapter = adapter;
            boolean showCamera = offerCamera;
            // The camera entry sits at position 0, so toggling it inserts or removes that item.
            if (imageAdapter.showCamera != showCamera) {
                imageAdapter.showCamera = showCamera;
                if (showCamera) {
                    imageAdapter.notifyItemInserted(0);
                } else {
                    imageAdapter.notifyItemRemoved(0);
                }
            }
            // Only a different list resets the items and drops the title count to 0; the same list
            // keeps the current selection.
            if (imageAdapter.imagePaths != imageList) {
                imageAdapter.imagePaths = imageList;
                imageAdapter.resetItems(imageAdapter.getItemCount());
                imageAdapter.notifyDataSetChanged();
                ImageAdapter.ImageSelectCallback callback = imageAdapter.selectCallback;
                if (callback != null) {
                    ((SelectCallback) callback).onSelectionCleared();
                }
            }
        } else {
            Logger.warn(TAG, "Got imagePathList is null!");
        }
    }

    /**
     * Logs the popup's own state but returns the tracked flag.
     */
    public final boolean isPopupShowing() {
        if (dirPopup != null) {
            Logger.debug(TAG, "is showing: " + dirPopup.isShowing());
        }
        return popupShowing;
    }
}
