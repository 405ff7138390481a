/*
 * Tests the image viewer, which receives an array of image paths and a cache directory path
 * through its intent. The first test mixes an empty path, a real 40×30 PNG and a path to no file,
 * and checks that the viewer shows the real image at its own size. The second passes only an empty
 * path and checks that no loading is left in progress. Native graphics mode lets the PNG be
 * encoded and decoded for real.
 */
package com.eldatia.basic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageShowActivityTest {

    @Test
    public void showsTheFirstImage() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File first = new File(dir, "first.png");
        try (FileOutputStream out = new FileOutputStream(first)) {
            // A blank bitmap is enough, because only the width and height are checked.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
                .putExtra("image_path", new String[]{"", first.getPath(), "/no/such.png"})
                .putExtra("imageCache", new File(dir, "cache").getPath());
        ImageShowActivity activity = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        // Polls for up to 20 rounds, each 100 ms of real time plus one second of looper time,
        // until the view holds a drawable.
        for (int i = 0; i < 20 && activity.imageView.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Reading 40×30 back shows the file was decoded at full size, with the empty entry before
        // it skipped.
        Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void onlyEmptyPathsLeaveNoLoadingDialog() {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
                .putExtra("image_path", new String[]{""})
                .putExtra("imageCache", new File(dir, "cache").getPath());
        ImageShowActivity activity = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        // One second of looper time lets any load started during setup finish or be skipped before
        // the flag is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.loadHandler.loading);
    }
}
