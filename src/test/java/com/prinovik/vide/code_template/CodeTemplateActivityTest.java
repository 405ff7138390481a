/*
 * Opens the template page as a template picker for Java and checks that it shows four language
 * tabs with the Java page selected. It also checks that the preset templates, loaded from the
 * app's assets, hold a Java program at the same index.
 */
package com.prinovik.vide.code_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.codetemplate.CodeTemplate;
import app.codetemplate.TemplateManager;
import app.interpreter.CompilerLanguage;
import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class CodeTemplateActivityTest {

    @Test
    public void opensOnTheCallersLanguageWithItsPresetTemplate() {
        // Agreeing to the privacy terms first keeps the consent step out of the way of the page.
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // These extras open the page in template-selection mode on the given language.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeTemplateActivity.class)
                .putExtra("for_template_select", true)
                .putExtra("init_language", CompilerLanguage.JAVA);
        CodeTemplateActivity activity = Robolectric.buildActivity(CodeTemplateActivity.class, intent).setup().get();

        TabLayout tabs = activity.findViewById(R.id.code_template_language_tab);
        assertEquals(4, tabs.getTabCount());
        // Java is the third tab, index 2, so the pager starts on it.
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.code_template_language_pager)).getCurrentItem());
        // the preset templates come from the app's assets
        TemplateManager.loadPresets(activity);
        // Presets are held in the same language order as the tabs, so index 2 is Java's.
        CodeTemplate java = TemplateManager.presets.get(2);
        assertEquals(CompilerLanguage.JAVA, java.language);
        assertTrue(java.codes.contains("System.out.println"));
    }
}
