/*
 * Runs the app from its launcher intent through the splash screen and the privacy dialog to the
 * main screen, then selects each tab in turn. For every tab it checks the label taken from
 * MainActivity.tabInfos, the fragment the pager made for it, the pager's position and that the
 * page has a view. The app is pointed at the content server before the splash screen starts, and
 * frame callbacks are paused so idling the looper can't be held up.
 */
package com.prinovik.vide.framework.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.privacy.PrivacyDialog;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theAppStartReachesTheMainScreenWhoseTabsOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Pointing the app at the local server before any screen starts makes every page created
        // later load from it.
        ContentServer.start().pointApp();
        // The editor's grammar indicator turns until a check ends: frames follow the clock.
        ShadowChoreographer.setPaused(true);
        // The package's launcher intent gives the splash screen the same intent a start from the
        // home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Two seconds of looper time let the splash screen show its dialog; the cast on the next
        // line expects the latest dialog to be the privacy dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((PrivacyDialog) ShadowDialog.getLatestDialog()).agreeButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Tapping agree makes the splash start another screen; the test takes that intent from the
        // queue and builds the activity from it itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The tab count must equal the number of tabInfos entries, so an entry added there needs a
        // matching tab.
        assertEquals(MainActivity.tabInfos.length, main.tabLayout.getTabCount());
        for (int i = 0; i < MainActivity.tabInfos.length; i++) {
            main.tabLayout.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TextView label = main.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_name);
            assertEquals(MainActivity.tabInfos[i].tabName, label.getText().toString());
            // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, which
            // equals the position unless ids are overridden, giving f0, f1 and so on.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("f" + i);
            assertTrue(MainActivity.tabInfos[i].tabFragmentClass.isInstance(page));
            assertEquals(i, main.viewPager.getCurrentItem());
            // A non-null view shows the page was created and laid out, not only instantiated.
            assertNotNull(page.getView());
        }
        // The pages' loads end on their worker threads before the next test starts.
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 100 ms real sleep plus 100 ms looper time allow about three seconds
            // for background results to post and run.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
