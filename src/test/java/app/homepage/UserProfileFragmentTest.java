/*
 * Drives the real MainActivity to its last tab and checks that each row of the profile page starts
 * the expected activity. It also checks that the group-join row shows a failure toast when no
 * installed app handles its link. Privacy consent is stored first, the choreographer is paused,
 * and the main looper is advanced one second. That way the tab's fragment exists before it is
 * looked up under the tag ViewPager2's fragment adapter gives it.
 */
package app.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prinovik.vide.about_us.AboutUsActivity;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.feedback.FeedbackActivity;
import com.prinovik.vide.framework.home.MainActivity;
import com.prinovik.vide.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    @Test
    public void eachRowOpensItsScreenAndTheGroupRowTellsWhenNoAppTakesTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile tab is the last entry of tabInfos; with four entries, for example, the index
        // is 3 and the fragment tag becomes f3.
        int profile = MainActivity.tabInfos.length - 1;
        main.tabLayout.getTabAt(profile).select();
        // Advancing the paused main looper by one second lets the tab switch and fragment creation
        // finish before the lookup below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UserProfileFragment page = (UserProfileFragment) main.getSupportFragmentManager().findFragmentByTag("f" + profile);

        // getNextStartedActivity removes the intent it returns, so each assert sees only the
        // intent started by the click just before it.
        page.codeTemplateWrapper.performClick();
        assertEquals(CodeTemplateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        page.settingWrapper.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        page.feedbackWrapper.performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        page.aboutUsWrapper.performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // No QQ on this phone: nothing takes the group link.
        shadowOf(app).checkActivities(true);
        page.joinQqGroupWrapper.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装 QQ 或版本不支持，加群失败", ShadowToast.getTextOfLatestToast());
    }
}
