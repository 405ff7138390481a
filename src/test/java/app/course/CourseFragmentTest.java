/*
 * Walks the home page's courses tab against a local content server. The first course shows with
 * its sections. A tap on the title opens the course picker, and the picked course comes back as an
 * activity result and replaces the shown one. A tap on a section then opens its content screen.
 * The picker is built as its own activity from the recorded intent, and its result is handed back
 * to the main activity by hand.
 */
package app.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.framework.learn.CourseListActivity;
import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;
import com.prinovik.vide.learn.course.view.SingleSectionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.homepage.HomePageFragmentTest;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    @Test
    public void theCoursesTabShowsACourseAnotherPickedInThePickerAndOpensASection() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            // Opens the home page on tab index 2 and returns that tab's fragment.
            CourseFragment course = (CourseFragment) HomePageFragmentTest.openMainTab(server, 2);
            Activity main = course.requireActivity();
            // Course info loads in the background, so the test waits for it before reading the
            // title.
            settle(() -> course.courseInfo != null);
            assertEquals("C 语言入门", course.titleView.getText().toString());
            assertEquals(2, course.courseInfo.sections.size());

            // The title opens the picker; the picked course comes back and is shown.
            course.titleView.performClick();
            // The title starts the picker for a result, which Robolectric records instead of
            // launching.
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(CourseListActivity.class.getName(), request.intent.getComponent().getClassName());
            CourseListActivity picker = Robolectric.buildActivity(CourseListActivity.class, request.intent).setup().get();
            CourseListFragment list = (CourseListFragment) picker.getSupportFragmentManager().findFragmentByTag("CourseListFragment");
            RecyclerView rows = find(list.getView(), RecyclerView.class);
            // The picker must list two courses, and the second row is tapped.
            settle(() -> rows.getChildCount() == 2);
            rows.getChildAt(1).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            // Robolectric does not route the picker's result back on its own, so the result intent
            // is delivered to the main activity here.
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            settle(() -> course.courseInfo.id == 2);
            assertEquals("Python 入门", course.titleView.getText().toString());

            // Waits until the first section view belongs to course 2, since the sections of the
            // old course are replaced asynchronously.
            settle(() -> find(course.getView(), SingleSectionView.class).sectionInfo.courseId == 2);
            find(course.getView(), SingleSectionView.class).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(CourseSectionContentShowActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    /**
     * Polls up to 100 times 50 ms apart, about five seconds, idling the main looper each time. On
     * timeout it returns silently and leaves the next assertion to fail.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * if the tree has none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
