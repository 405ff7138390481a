/*
 * Runs the crop screen on a real image file. A solid red 120×90 PNG is written to the cache
 * directory and passed by path together with an output path, and the title bar's right button is
 * clicked to crop. Native graphics mode makes bitmaps encode, decode and draw for real. The test
 * then checks the result code and decodes the saved JPEG to check its shape and colour.
 */
package com.eldatia.basic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void cropsTheFramedPartIntoTheOutputFile() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The output lies in a "crop" subdirectory that the test itself never creates.
        File input = new File(dir, "in.png"), output = new File(dir, "crop/out.jpg");
        Bitmap source = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(input)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("image_path", input.getPath()).putExtra("output_path", output.getPath());
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // Waits up to 20 rounds of 100 ms real time and one second of looper time for the image to
        // appear in the crop view before cropping.
        for (int i = 0; i < 20 && activity.cropImageView.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        activity.titleBar.getRightView().performClick();
        // The activity finishes after saving, so reaching isFinishing means the output has been
        // written.
        for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        // The frame is a square inside the image, so the crop is square and smaller than it.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // The source is 90 pixels high, so a square frame inside it cannot be taller.
        assertTrue(cropped.getHeight() <= 90);
        int pixel = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        // JPEG is lossy, so a colour range is checked instead of exact red: red above 200 and blue
        // below 60 at the centre pixel.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }
}
