/*
 * Checks that two preset RecyclerView subclasses each come with a linear layout manager. The
 * vertical one lays rows out top to bottom and gives them full parent width, and the horizontal
 * one lays items side by side. A plain Activity supplies the context.
 */
package com.eldatia.basic.view.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinearLayoutRecyclerViewTest {

    @Test
    public void eachListComesWithItsOwnDirectionAndFullWidthRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        VerticalLinearLayoutWidthMatchParentRV vertical = new VerticalLinearLayoutWidthMatchParentRV(activity);
        assertEquals(RecyclerView.VERTICAL, vertical.getLayoutManager().getOrientation());
        // generateDefaultLayoutParams gives the params a child receives when it is added without
        // its own. A width of MATCH_PARENT therefore means rows fill the list's width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, vertical.getLayoutManager().generateDefaultLayoutParams().width);

        HorizontalLinearLayoutRecyclerView horizontal = new HorizontalLinearLayoutRecyclerView(activity, null);
        // This class's getLayoutManager is not typed as a linear manager, so a cast is needed
        // before reading the orientation.
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) horizontal.getLayoutManager()).getOrientation());
    }
}
