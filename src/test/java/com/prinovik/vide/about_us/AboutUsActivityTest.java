/*
 * Opens the about page against the local content server and checks the shown version text. It then
 * runs the self-update flow twice: the first run downloads the newer package and asks to install
 * it. The second run finds that version already downloaded and installs it without fetching it
 * again. Two helpers poll for a dialog of a given type and tap a button found by its text.
 */
package com.prinovik.vide.about_us;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.settings.AppSettings;
import contentserver.ContentServer;
import selfupdate.DownloadFinishedDialog;
import selfupdate.LocalPackageFinder;
import selfupdate.SelfUpdateDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersionAndUpdatesToTheNewerOneFromTheServer() throws Exception {
        // Try-with-resources closes the content server when the test ends, even when an assertion
        // fails.
        try (ContentServer server = ContentServer.start()) {
            // Points the app's stored server settings at this server, so the version check and the
            // download use it.
            server.pointApp();
            // Marks the privacy terms as agreed, as after a first start.
            AppSettings.instance.putBoolean("agree_user_privacy", true);
            AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            TextView version = activity.findViewById(R.id.tv_about_us_app_version);
            assertEquals("当前版本：" + versionName, version.getText().toString());

            // the server's newest_package_info.json names version 1.1 (code 2): update downloads its package
            activity.findViewById(R.id.ll_about_us_new_version_check_layout).performClick();
            SelfUpdateDialog update = (SelfUpdateDialog) waitForDialog(SelfUpdateDialog.class);
            tap(update, "立即更新");
            // A set progressView shows the dialog switched to its download progress.
            assertTrue(update.progressView != null);
            tap(waitForDialog(DownloadFinishedDialog.class), "立即安装");
            // The downloaded file is named after the version code, 2 here.
            File apk = new File(LocalPackageFinder.downloadDir(), "update_package_2.apk");
            // The download must match the server's stub package byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/content/vicode/release/cppcoding_1.1.apk")), Files.readAllBytes(apk.toPath()));
            // Installing starts a VIEW activity for the APK's content type and the downloaded
            // file.
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString().endsWith("update_package_2.apk"));

            // a package of that version already downloaded is installed again without a download
            Files.write(apk.toPath(), new byte[]{7});
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the row's click debounce
            activity.findViewById(R.id.ll_about_us_new_version_check_layout).performClick();
            tap(waitForDialog(SelfUpdateDialog.class), "立即更新");
            tap(waitForDialog(DownloadFinishedDialog.class), "立即安装");
            // The file still holds the single byte, so it was not downloaded again.
            assertArrayEquals(new byte[]{7}, Files.readAllBytes(apk.toPath()));
            assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    /**
     * Polls up to 100 times, sleeping 50 ms of real time and idling the main looper each round
     * (about 5 seconds), until the latest dialog is of the given type and showing. Only the type
     * is asserted at the end.
     */
    private static Dialog waitForDialog(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 100 && !(type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's button with this text. */
    private static void tap(Dialog dialog, String text) {
        // Searches the whole dialog window, not only its content view.
        View button = find(dialog.getWindow().getDecorView(), text);
        // The failure message is the text that was searched for.
        assertFalse(text, button == null);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string. contentEquals compares characters, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
