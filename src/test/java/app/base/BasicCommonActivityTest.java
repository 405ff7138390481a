package app.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.setting.SettingsActivity;

import de.robv.android.xposed.HookedCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BasicCommonActivityTest {

    /** A page opened with a hooking framework on the stack closes without showing, and the app exits a second later. */
    @Test
    public void aPageFailingTheSafetyChecksClosesAndTheAppExits() {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        SettingsActivity page = HookedCaller.call(() -> Robolectric.buildActivity(SettingsActivity.class).create().get());

        assertTrue(page.isFinishing());
        // initViews never ran: the rows list has no adapter
        assertNull(((RecyclerView) page.findViewById(com.prinovik.cppcoding.R.id.settings_recyclerview)).getAdapter());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
