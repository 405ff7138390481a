/*
 * Checks applyThemeOverlay on a Material light theme: a style that names an overlay gets the
 * context wrapped in that overlay, an already wrapped context comes back as it is, and a style
 * without an overlay leaves the context unchanged.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayUtilsTest {

    @Test
    public void wrapsTheContextInTheStylesOverlayOnce() {
        // A ContextThemeWrapper with a known base theme gives the overlay lookup a theme to read
        // from.
        Context app = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_MaterialComponents_Light);
        Context themed = ThemeOverlayUtils.applyThemeOverlay(app, null, 0, R.style.Widget_MaterialComponents_BottomAppBar_Colored);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary,
                ((ContextThemeWrapper) themed).getThemeResId());
        // Passing the wrapped context again returns the same object, so the overlay is not applied
        // twice.
        assertSame(themed, ThemeOverlayUtils.applyThemeOverlay(themed, null, 0, R.style.Widget_MaterialComponents_BottomAppBar_Colored));
        // a style without an overlay leaves the context as it is
        assertSame(app, ThemeOverlayUtils.applyThemeOverlay(app, null, 0, R.style.Widget_MaterialComponents_Toolbar_Primary));
    }
}
