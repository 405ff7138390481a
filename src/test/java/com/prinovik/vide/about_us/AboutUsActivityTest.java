package com.prinovik.vide.about_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.settings.AppSettings;
import contentserver.ContentServer;
import selfupdate.SelfUpdateDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersionAndOffersTheNewerOneFromTheServer() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            AppSettings.instance.putBoolean("agree_user_privacy", true);
            AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            TextView version = activity.findViewById(R.id.tv_about_us_app_version);
            assertEquals("当前版本：" + versionName, version.getText().toString());

            // the server's newest_package_info.json names version 1.1
            activity.findViewById(R.id.ll_about_us_new_version_check_layout).performClick();
            Dialog dialog = null;
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ShadowDialog.getLatestDialog();
            }
            assertTrue(dialog instanceof SelfUpdateDialog);
        }
    }
}
