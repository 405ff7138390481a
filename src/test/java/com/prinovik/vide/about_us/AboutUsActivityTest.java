package com.prinovik.vide.about_us;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheInstalledVersion() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        TextView version = activity.findViewById(R.id.tv_about_us_app_version);
        assertEquals("当前版本：" + versionName, version.getText().toString());
    }
}
