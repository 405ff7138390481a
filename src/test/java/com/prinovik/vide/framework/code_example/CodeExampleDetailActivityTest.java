/*
 * Loads the code examples from a local content server, then opens the detail screen for example id
 * 1 and checks its tabs and the text its pager shows. texts flattens a view tree's text for
 * contains checks. idle lets worker threads and the main looper both run between steps.
 */
package com.prinovik.vide.framework.code_example;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.codeexample.CodeExampleRepo;
import app.dataloader.SimpleDataItemLoadListener;
import app.settings.AppSettings;
import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodeExampleDetailActivityTest {

    /**
     * Walks the tree depth-first, adding each TextView's text plus a newline, so one contains
     * check covers every page view the pager has built.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Ten rounds, each a real 100 ms sleep so background loads can progress, followed by one
     * simulated second of main-looper time: about one real second and ten looper seconds per call.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void showsTheDescriptionAndEachCodeFileOfTheExample() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // The server only lives for this load; the detail screen below is opened after it has been
        // closed.
        try (ContentServer content = ContentServer.start()) {
            content.pointApp();
            // The home page's list loads the examples (hello.zip: describe.md, main.c, main.py).
            CodeExampleRepo.INSTANCE.loadFirstPageNow(new SimpleDataItemLoadListener());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeExampleDetailActivity.class).putExtra("code_example_id", 1);
        CodeExampleDetailActivity activity = Robolectric.buildActivity(CodeExampleDetailActivity.class, intent).setup().get();
        idle();

        // Three tabs are the description plus the example's two code files, main.c and main.py.
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("描述", activity.tabLayout.getTabAt(0).getText().toString());
        assertTrue(texts(activity.viewPager2).contains("Hello World"));
        // Passing false switches the page at once, and the idle that follows lets page 1 bind, so
        // its code text, containing printf, is in the tree.
        activity.viewPager2.setCurrentItem(1, false);
        idle();
        assertTrue(texts(activity.viewPager2).contains("printf"));
    }
}
