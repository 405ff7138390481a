/*
 * Robolectric test that the local code-file picker opens on the external storage root, lists a C
 * file written there and, when the title bar's confirm item is clicked, finishes with RESULT_OK
 * and that file's absolute path as its only result. The privacy flag and read permission are set
 * before the activity is built. The test then polls the main looper until the listing, which
 * arrives later, contains the file.
 */
package com.prinovik.vide.view.code_editor.menu_handle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.AppSettings;
import filepick.FileItem;

@RunWith(RobolectricTestRunner.class)
public class LocalCodeFilePickActivityTest {

    @Test
    public void listsTheStorageRootAndReturnsTheSelectedFile() throws Exception {
        // Set before the activity is built, so its setup already sees the consent flag and the
        // granted permission.
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Four parent steps lead from the files directory under Android/data/<package>/files up to
        // the storage root, which is where hello.c is written and which the picker is expected to
        // show.
        File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().getParentFile();
        File code = new File(root, "hello.c");
        Files.write(code.toPath(), "int main() { return 0; }".getBytes());
        LocalCodeFilePickActivity activity = Robolectric.buildActivity(LocalCodeFilePickActivity.class).setup().get();

        FileItem item = null;
        // Polls at most 100 times with 50 ms sleeps, about 5 seconds. Each time it idles the main
        // looper so that posted listing results reach the adapter, and it stops as soon as the
        // entry for hello.c turns up.
        for (int i = 0; i < 100 && item == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (FileItem each : activity.fileAdapter.data) if (each.file.equals(code)) item = each;
        }
        assertEquals(root, activity.getRootDir());
        // The entry is marked selected straight on the data item, without a click, before the
        // confirm item reads the selection.
        item.selected = true;
        // the title bar's "完成" item
        activity.getTitleBarHandler().getFirstaryMenuWrapper().getChildAt(1).performClick();

        // Both the result code and the path array are read from the Robolectric shadow, because
        // the activity has set its result by the time the click returns.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[]{code.getAbsolutePath()}, shadowOf(activity).getResultIntent().getStringArrayExtra("pick_code_file_path_array"));
    }
}
