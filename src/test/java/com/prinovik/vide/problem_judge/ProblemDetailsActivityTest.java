/*
 * Loads problem 1 the way a course card does, by parsing a card JSON and running CourseCardLoader
 * against a local content server. It then opens the problem detail screen and checks its title and
 * statement text. settle polls a condition while letting background work and the main looper run,
 * and hasText is public so other tests can import it.
 */
package com.prinovik.vide.problem_judge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.ProgramProblem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.practice.CourseCardLoader;
import app.problem.ProblemRegistry;
import app.settings.AppSettings;
import contentserver.ContentServer;
import section.Section;

@RunWith(RobolectricTestRunner.class)
public class ProblemDetailsActivityTest {

    @Test
    public void aProblemLoadedByItsCourseCardShowsItsStatement() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            AppSettings.instance.putBoolean("agree_user_privacy", true);
            // The cast expects viewType 10 to parse to a ProgramProblem; the Section points the
            // card at the second section's folder on the server.
            ProgramProblem card = (ProgramProblem) BaseCourseMetadata.parse(new JSONObject("{\"viewType\":10,\"extras\":{\"problemId\":1}}"), new Section(1, 1, server.url("/main/courses/c/sections/2/")));
            ProblemRegistry.problemMap.clear(); // other tests in this JVM may have registered an id 1
            // Loading the card is what should put problem 1 into ProblemRegistry.problemMap;
            // settle waits until that key shows up.
            new CourseCardLoader(RuntimeEnvironment.getApplication()).load(card);
            settle(() -> ProblemRegistry.problemMap.containsKey(1));

            // The detail screen gets only the id, so it depends on the registry entry made above.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProblemDetailsActivity.class).putExtra("problem_id", 1);
            ProblemDetailsActivity activity = Robolectric.buildActivity(ProblemDetailsActivity.class, intent).setup().get();
            View root = activity.getWindow().getDecorView();
            settle(() -> hasText(root, "输入两个整数"));
            assertEquals("A + B", activity.getTitleBarHandler().getTitleView().getText().toString());
            assertTrue(hasText(root, "输入两个整数"));
        }
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms sleep plus 50 ms looper time, about five seconds, returning
        // early once done holds; it never fails by itself, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Whether a text view in the tree shows the text. */
    public static boolean hasText(View view, String text) {
        // String.valueOf turns a null text into a string before contains; the search returns true
        // at the first depth-first match.
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
