/*
 * Drives a course section's problem page in a Robolectric activity that is fed by a local content
 * server. It moves the pager to the third page and types into the page's fill-in-blank view, then
 * follows the check view's tip and button text through a wrong answer, a retry and a right answer.
 * It then opens the analysis child fragment and checks its markdown, and the finish click must end
 * the activity. settle pumps the main looper between steps so that asynchronous loads can land,
 * and find searches the page's view tree.
 */
package app.course.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;
import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivityTest;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.course.ModuleStatusMapper;
import app.fillblank.FillBlankView;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SectionProblemFragmentTest {

    @Test
    public void aWrongAnswerIsTriedAgainARightOneFinishesThePageAndTheAnalysisOpens() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            CourseSectionContentShowActivity activity = CourseSectionContentShowActivityTest.openSection(server);
            // The problem page is the third of three, so the pager can only move once the adapter
            // reports all of them.
            settle(() -> activity.sectionPagerAdapter.getItemCount() == 3);
            activity.courseContentViewPager2.setCurrentItem(2, false);
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so
            // position 2 shows up as "f2" once it is created.
            settle(() -> activity.getSupportFragmentManager().findFragmentByTag("f2") != null);
            SectionProblemFragment page = (SectionProblemFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
            // The view and checkView are read only after problemMetadata arrives, because the page
            // fills them from it.
            settle(() -> page.problemMetadata != null);
            FillBlankView blank = find(page.getView(), FillBlankView.class);
            SectionProblemCheckView check = page.checkView;

            // a longer answer stops at the answer's length
            answer(blank, "sprintf");
            // "sprintf" has seven letters and the blank takes six, so only "sprint" is kept, which
            // is a wrong answer.
            assertEquals(Arrays.asList("sprint"), blank.getUserAnswerList());
            check.operateBtn.performClick();
            // A condition that is never true makes settle run all 100 rounds: 20 × 10 ms plus 80 ×
            // 50 ms of real sleep, and 5 s of simulated time.
            settle(() -> false);
            assertTrue(Arrays.asList(SectionProblemTips.notPassTips).contains(check.answerResultTipsView.getText().toString()));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.course_section_problem_try_again_text), check.operateBtn.getText().toString());
            // The second click on the try-again button puts the button back to submit, without
            // checking the answer again.
            check.operateBtn.performClick();
            settle(() -> false);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.course_section_problem_answer_submit_text), check.operateBtn.getText().toString());

            answer(blank, "printf");
            check.operateBtn.performClick();
            settle(() -> false);
            assertEquals(SectionProblemTips.passedTips, check.answerResultTipsView.getText().toString());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.course_section_page_finish_text), check.operateBtn.getText().toString());

            page.analyzeEnterView.performClick();
            settle(() -> false);
            // The analysis fragment is taken as the first child fragment that the page holds after
            // the click.
            ProblemAnalyzeFragment analysis = (ProblemAnalyzeFragment) page.getChildFragmentManager().getFragments().get(0);
            // The markdown renders asynchronously, so the test waits for text from the analysis
            // before asserting the full sentence.
            settle(() -> analysis.markdownTextView.textView.getText().toString().contains("stdio.h"));
            assertTrue(analysis.markdownTextView.textView.getText().toString().contains("printf 是标准库 stdio.h 中的输出函数"));

            // The button now reads finish, and this click closes the activity.
            check.operateBtn.performClick();
            assertTrue(activity.isFinishing());
            // Other tests open the section at its start.
            ModuleStatusMapper.mmkv.removeValueForKey(ModuleStatusMapper.pageIndexKey(1, 0));
            // This literal key marks the section as finished and is removed along with the saved
            // page index.
            ModuleStatusMapper.mmkv.removeValueForKey("course_1_section_0_finished");
        }
    }

    /**
     * Taps the first blank's span on the text view before setting the input text, so that the
     * typed text goes to that blank.
     */
    private static void answer(FillBlankView view, String text) {
        ((FillBlankView.BlankSpan) view.blanks.get(0)).onClick(view.textView);
        view.inputEdit.setText(text);
    }

    /**
     * Pumps for at least 20 rounds even when done is already true, and for at most 100. Each round
     * sleeps for real (10 ms in the first 20 rounds, 50 ms after that) so background threads can
     * run, then advances the main looper by 50 ms of simulated time. If done is true at the start,
     * the wait is 200 ms real and 1 s simulated.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 20 || i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(i < 20 ? 10 : 50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, the root included, or
     * null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
