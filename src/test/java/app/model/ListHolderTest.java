/*
 * Checks that ListHolder copies the list it is given and bases equals and hashCode on the items
 * alone, in order, ignoring the first constructor argument.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ListHolderTest {

    @Test
    public void copiesTheListAndComparesByItemsOnly() {
        ArrayList<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        ListHolder holder = new ListHolder(0, items);
        // Adding to the original list after construction leaves the holder at two items, which
        // shows the constructor copied the list.
        items.add("c");

        assertEquals(2, holder.items.size());
        assertEquals(holder, new ListHolder(5, new ArrayList<>(Arrays.asList("a", "b"))));
        assertEquals(holder.hashCode(), new ListHolder(5, new ArrayList<>(Arrays.asList("a", "b"))).hashCode());
        assertNotEquals(holder, new ListHolder(0, new ArrayList<>(Arrays.asList("b", "a"))));
    }
}
