/*
 * Builds a bare AppCompat activity whose options menu has one Run item, places a standalone
 * Toolbar in it, and wraps that toolbar in a ToolbarPresenter with a title and the window's
 * callback. The test checks that the title is applied at construction. It then checks that a
 * scheduled menu update, once the main looper runs, fills the toolbar's menu through the
 * activity's onCreateOptionsMenu.
 */
package app.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolbarPresenterTest {

    public static class MenuActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate. A NoActionBar theme means the window has no
            // action bar of its own beside the standalone toolbar.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menu.add("Run");
            // Returning true asks for the menu to be shown.
            return true;
        }
    }

    @Test
    public void buildsTheToolbarMenuThroughTheWindowCallback() {
        MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);
        Toolbar toolbar = new Toolbar(activity);
        activity.setContentView(toolbar);
        ToolbarPresenter bar = new ToolbarPresenter(toolbar, "Editor", activity.getWindow().getCallback());
        assertEquals("Editor", toolbar.getTitle().toString());

        // The update is posted, so the menu is checked only after the main looper idles.
        assertTrue(bar.scheduleMenuUpdate());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, toolbar.getMenu().size());
        assertEquals("Run", toolbar.getMenu().getItem(0).getTitle().toString());
    }
}
