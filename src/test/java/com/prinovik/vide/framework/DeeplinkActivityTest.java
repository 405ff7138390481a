/*
 * Drives DeeplinkActivity twice in one test: once with no other screen built, then again after a
 * SettingsActivity has been set up and left alive. Each time it reads the application's queue of
 * started activities and checks that the deeplink screen finishes itself.
 */
package com.prinovik.vide.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.prinovik.vide.framework.home.MainActivity;
import com.prinovik.vide.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {

    /** A tap on a notice opens the main screen when the app has no page open, and only comes to the front when it has. */
    @Test
    public void opensTheMainScreenOnlyWhenNoPageIsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DeeplinkActivity> cold = Robolectric.buildActivity(DeeplinkActivity.class).setup();
        // getNextStartedActivity takes the intent off the queue, so the later assertNull only sees
        // starts made after this point.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cold.get().isFinishing());
        cold.destroy();

        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // This activity is built and kept, so a screen of the app is open when the second
        // DeeplinkActivity starts.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        DeeplinkActivity warm = Robolectric.buildActivity(DeeplinkActivity.class).setup().get();
        // A null means the warm deeplink started nothing new.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(warm.isFinishing());
    }
}
