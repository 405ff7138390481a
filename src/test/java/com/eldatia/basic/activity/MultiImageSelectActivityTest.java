/*
 * Tests the multiple image picker against a ContentProvider registered under the authority
 * "media". That provider answers every query with one row per path in a static list. The test
 * writes one 8×8 PNG into a DCIM folder and one into a Shots folder, then opens the picker with a
 * maximum of 3 and no camera entry. It waits for the picker's adapter, selects the first cell and
 * checks the title counter. Finally it confirms and checks that the result holds exactly the
 * chosen image path.
 */
package com.eldatia.basic.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.imageselect.ImageSelectItemView;
import app.imageselect.SelectedImage;
import app.settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectActivityTest {

    /** The device's media store: the images' rows. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The list is static and the provider reads it at query time, so paths added by a test are
         * what the picker sees. Nothing here clears it.
         */
        static final ArrayList<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "mime_type"});
            for (String path : paths) cursor.addRow(new Object[]{path, "image/png"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Creates the directory if needed and writes an 8×8 PNG named a.png into it, so both folders
     * hold a file with the same name.
     */
    private static String image(File dir) throws Exception {
        dir.mkdirs();
        File file = new File(dir, "a.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void picksImagesFromTheScannedFoldersAndReturnsThem() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // The mounted state is set before the activity starts scanning.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = RuntimeEnvironment.getApplication().getCacheDir();
        String camera = image(new File(root, "DCIM")), shots = image(new File(root, "Shots"));
        MediaProvider.paths.add(camera);
        MediaProvider.paths.add(shots);
        // "media" is the platform MediaStore authority, so the picker's media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectActivity.class)
                .putExtra("max_selected_image_count", 3).putExtra("offer_camera_entry", false);
        MultiImageSelectActivity activity = Robolectric.buildActivity(MultiImageSelectActivity.class, intent).setup().get();
        // The adapter stays null until the activity has scanned the images, so it serves as the
        // signal that scanning is done.
        for (int i = 0; i < 20 && activity.adapter == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Newest first, no camera cell; one folder for all images and one per directory.
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(3, activity.images.size());
        // Measuring and laying out by hand makes the RecyclerView bind its first rows; without a
        // layout, no view holder exists for position 0.
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        // Position 0 is the newest image. The result check below shows that this is the Shots
        // image, the last one added to the provider.
        ImageSelectItemView item = (ImageSelectItemView) activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        item.checkView.performClick();
        // The right title button shows the selected count against the maximum, here 1 of 3.
        assertEquals("完成(1/3)", ((TextView) activity.titleBar.getRightView()).getText().toString());

        // onClick is called directly with the right title view, which confirms the selection the
        // same way a tap would.
        activity.onClick(activity.titleBar.getRightView());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<SelectedImage> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selected_image_path_list");
        assertEquals(1, picked.size());
        assertEquals(shots, picked.get(0).srcFilePath);
    }
}
