package com.prinovik.vide.learn.course.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prinovik.vide.learn.course.SectionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.codeview.CodeExampleView;
import app.settings.AppSettings;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CourseSectionContentShowActivityTest {

    @Test
    public void showsTheSectionsPagesWithTheirCode() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            AppSettings.instance.putBoolean("agree_user_privacy", true);
            SectionInfo section = new SectionInfo();
            section.courseId = 1;
            section.order = 0;
            section.name = "Hello World";
            section.url = server.url("/main/courses/c/sections/1/section.json");
            Intent intent = CourseSectionContentShowActivity.createIntent(RuntimeEnvironment.getApplication(), section);
            CourseSectionContentShowActivity activity = Robolectric.buildActivity(CourseSectionContentShowActivity.class, intent).setup().get();
            CodeExampleView code = null;
            for (int i = 0; i < 100 && (code == null || code.codeShowView.getCodes().isEmpty()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                code = find(activity.getWindow().getDecorView());
            }
            assertEquals(3, activity.sectionPagerAdapter.getItemCount());
            assertTrue(code.codeShowView.getCodes().contains("printf(\"Hello World\\n\");"));
        }
    }

    private static CodeExampleView find(View view) {
        if (view instanceof CodeExampleView) return (CodeExampleView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CodeExampleView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
