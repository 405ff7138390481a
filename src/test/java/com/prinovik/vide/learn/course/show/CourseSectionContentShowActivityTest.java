/*
 * Opens the C course's first section from a local content server and follows a learner through it.
 * The test waits for a code example to show, taps it to open the editor, scrolls the first page to
 * its end, and taps finish, then checks that the pager turned and that progress was stored.
 * openSection is public and static so other tests can open the same section, and find searches a
 * view tree for the first CodeExampleView.
 */
package com.prinovik.vide.learn.course.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prinovik.cppcoding.R;

import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.learn.course.SectionInfo;

import static com.prinovik.vide.problem_judge.ProblemDetailsActivityTest.hasText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.codeview.CodeExampleView;
import app.course.fragment.CourseSectionContentFragment;
import app.course.CourseStatus;
import app.course.ModuleStatusMapper;
import app.settings.AppSettings;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CourseSectionContentShowActivityTest {

    /** Opens the first section of the C course from the content server, as its course card does. */
    public static CourseSectionContentShowActivity openSection(ContentServer server) throws Exception {
        server.pointApp();
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // The section is built by hand with courseId 1 and order 0, the same pair later used as
        // keys for the stored progress.
        SectionInfo section = new SectionInfo();
        section.courseId = 1;
        section.order = 0;
        section.name = "Hello World";
        // The URL comes from the running server, so the section JSON is fetched from it.
        section.url = server.url("/main/courses/c/sections/1/section.json");
        Intent intent = CourseSectionContentShowActivity.createIntent(RuntimeEnvironment.getApplication(), section);
        return Robolectric.buildActivity(CourseSectionContentShowActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSectionsPagesAndALessonsCodeRunsInTheEditorAndFinishingAPageTurnsToTheNextAndKeepsTheProgress() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            CourseSectionContentShowActivity activity = openSection(server);
            CodeExampleView code = null;
            // The whole window is searched again each round, since the example view exists only
            // after the page loads, and the loop also waits until it holds code. Up to 100 rounds
            // of 50 ms, about five seconds.
            for (int i = 0; i < 100 && (code == null || code.codeShowView.getCodes().isEmpty()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                code = find(activity.getWindow().getDecorView());
            }
            // The section is expected to have three pages.
            assertEquals(3, activity.sectionPagerAdapter.getItemCount());
            assertTrue(code.codeShowView.getCodes().contains("printf(\"Hello World\\n\");"));
            // The tap should start SingleCodeEditorActivity; the loop below polls this activity's
            // queue of started intents for it.
            code.performClick();
            Intent editor = null;
            for (int i = 0; i < 100 && editor == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                editor = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(SingleCodeEditorActivity.class.getName(), editor.getComponent().getClassName());

            // f0 is ViewPager2's tag for the first page's fragment.
            CourseSectionContentFragment page = (CourseSectionContentFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
            // Scrolling position 2 into view binds the item holding the checked sentence; hasText
            // only sees views that have been bound.
            page.courseSectionRecyclerView.scrollToPosition(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(hasText(page.courseSectionRecyclerView, "每条语句以分号结尾"));
            SectionPageFinishView finish = page.getView().findViewById(R.id.course_section_page_finish_view);
            finish.operateBtn.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Finishing page 0 moves the pager to item 1.
            assertEquals(1, activity.courseContentViewPager2.getCurrentItem());
            // The stored page index for course 1, section 0 reads 1 after one finished page; -1 is
            // the default returned when the key is absent.
            assertEquals(1, ModuleStatusMapper.mmkv.decodeInt(ModuleStatusMapper.pageIndexKey(1, 0), -1));
            assertEquals(CourseStatus.LEARNING, ModuleStatusMapper.sectionStatus(1, 0));
            ModuleStatusMapper.mmkv.removeValueForKey(ModuleStatusMapper.pageIndexKey(1, 0)); // other tests open the section at its start
        }
    }

    /**
     * Depth-first search that returns the first match in child order, or null if the tree has
     * none.
     */
    private static CodeExampleView find(View view) {
        if (view instanceof CodeExampleView) return (CodeExampleView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CodeExampleView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
