/*
 * Checks DebouncedClickListener with Robolectric's controllable clock: clicks too soon after an
 * accepted click are dropped, and a subclass overriding onSingleClick reaches the wrapped listener
 * through super.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class DebouncedClickListenerTest {

    @Test
    public void tapsWithinTheIntervalAreDropped() {
        View view = new View(RuntimeEnvironment.getApplication());
        List<View> clicks = new ArrayList<>();
        view.setOnClickListener(new DebouncedClickListener(clicks::add));

        view.performClick();
        // 300 ms after the accepted click the second click is dropped.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        view.performClick();
        assertEquals(1, clicks.size());

        // Now 500 ms have passed since the accepted click but only 200 ms since the dropped one;
        // this click gets through, so the interval is counted from the last accepted click.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        view.performClick();
        assertEquals(2, clicks.size());
    }

    @Test
    public void overriddenHookRunsAndItsSuperReachesTheDelegate() {
        View view = new View(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        view.setOnClickListener(new DebouncedClickListener(v -> calls.add("delegate")) {
            @Override
            public void onSingleClick(View v) {
                calls.add("hook");
                super.onSingleClick(v);
            }
        });
        view.performClick();
        // The immediate second click is dropped, so hook and delegate each run once, in that
        // order.
        view.performClick();
        assertEquals(List.of("hook", "delegate"), calls);
    }
}
