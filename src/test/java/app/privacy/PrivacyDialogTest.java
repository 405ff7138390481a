/*
 * Starts SplashActivity on a first run, where it shows a PrivacyDialog, and checks each way out.
 * Agreeing stores consent, lets the analytics set-up that waited for it run, and starts
 * MainActivity. Denying stores the refusal, finishes the splash and kills the process without
 * opening the main screen. The link test finds the dialog's spanned text, clicks its two links,
 * and checks that each opens WebViewActivity on a bundled asset page that exists.
 */
package app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.eldatia.basic.activity.WebViewActivity;
import com.prinovik.vide.SplashActivity;
import com.prinovik.vide.framework.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.InputStream;

import app.report.ReportManager;
import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    private SplashActivity startFirstTime() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper lets the splash post and show its dialog before a test looks it
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void agreeRunsTheDeferredStartUpTasksAndGoesOn() {
        // The analytics set-up waits for consent (NecessaryLaunchTask defers it).
        ReportManager.enabled = false;
        startFirstTime();
        // Still false once the dialog is up, which shows the analytics set-up did not run before
        // consent.
        assertFalse(ReportManager.enabled);
        ((PrivacyDialog) ShadowDialog.getLatestDialog()).agreeButton.performClick();

        // Each getBoolean default is the opposite of the expected value, so the assert fails if
        // the key was never written.
        assertTrue(AppSettings.instance.getBoolean("agree_user_privacy", false));
        assertTrue(ReportManager.enabled);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void denyStoresTheRefusalAndExits() {
        SplashActivity splash = startFirstTime();
        ((PrivacyDialog) ShadowDialog.getLatestDialog()).denyButton.performClick();

        assertFalse(AppSettings.instance.getBoolean("agree_user_privacy", true));
        assertTrue(splash.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM, so the test can go on and
        // check it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The main screen never opens.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theTwoLinksOpenTheProtocolPagesFromTheAppsAssets() throws Exception {
        startFirstTime();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        TextView text = (TextView) findText(dialog.getWindow().getDecorView());
        Spanned content = (Spanned) text.getText();
        // Exactly two clickable spans are expected, matched to urls by index in the order getSpans
        // returns them.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        Application app = RuntimeEnvironment.getApplication();
        String[] urls = {"file:///android_asset/user_protocol.html", "file:///android_asset/privacy_protocol.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
            // Stripping the asset prefix gives the asset name, for example user_protocol.html, and
            // reading one byte shows the page ships and is not empty.
            try (InputStream in = app.getAssets().open(urls[i].substring("file:///android_asset/".length()))) {
                assertTrue(in.read() >= 0);
            }
        }
        // Following a link leaves the dialog showing, so the user still has to agree or deny.
        assertTrue(dialog.isShowing());
    }

    /**
     * Depth-first search that returns the first TextView whose text is Spanned, which holds the
     * dialog's links, or null if no view in the tree has one.
     */
    private static android.view.View findText(android.view.View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
