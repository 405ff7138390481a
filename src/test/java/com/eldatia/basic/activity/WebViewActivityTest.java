/*
 * Checks that asking for the privacy policy starts the web page screen. It also checks that this
 * screen, built from the same intent, loads the privacy HTML from the app's assets.
 */
package com.eldatia.basic.activity;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.GlobalRefs;
import app.settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void privacyPolicyOpensInThePage() {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        Application app = RuntimeEnvironment.getApplication();
        GlobalRefs.privacyConsent.showPrivacyPolicy(app);
        // Returns the intent the app just started, here the one that showPrivacyPolicy started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        // The screen is built from the captured intent, so it sees exactly the extras that
        // showPrivacyPolicy put in.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("file:///android_asset/privacy_protocol.html", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
