/*
 * Opens the course list screen against a local content server and checks that its fragment's
 * adapter ends up with two courses, the first carrying the server's C course name. A poll loop
 * waits while the adapter is still empty.
 */
package com.prinovik.vide.framework.learn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.course.CourseListFragment;
import app.settings.AppSettings;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    @Test
    public void listsTheServersCoursesByName() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            AppSettings.instance.putBoolean("agree_user_privacy", true);
            CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
            // The fragment is found under the tag the activity adds it with; a different tag there
            // would make this null.
            CourseListFragment fragment = (CourseListFragment) activity.getSupportFragmentManager().findFragmentByTag("CourseListFragment");
            // Up to 100 rounds of 50 ms sleep plus 50 ms looper time, about five seconds, stopping
            // as soon as any item arrives, so the count below must already be complete at that
            // moment.
            for (int i = 0; i < 100 && fragment.adapter.getItemCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(2, fragment.adapter.getItemCount());
            assertEquals("C 语言入门", fragment.adapter.data.get(0).name);
        }
    }
}
