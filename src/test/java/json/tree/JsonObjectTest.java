/*
 * Robolectric tests of equality in the JSON tree. Objects with the same members in another
 * insertion order are equal and hash alike, and adding null stores JsonNull. Numeric primitives
 * compare by value across int, long and double, NaN included. A string "1" is never equal to the
 * number 1, though a numeric string still reads as a number.
 */
package json.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonObjectTest {

    @Test
    public void treesWithEqualMembersAreEqual() {
        JsonObject built = new JsonObject();
        built.addProperty("ok", true);
        // Adding a Java null must give a member equal to the one added as JsonNull.INSTANCE in the
        // other object.
        built.add("none", null);
        JsonObject other = new JsonObject();
        other.add("none", JsonNull.INSTANCE);
        other.add("ok", new JsonPrimitive(true));
        // The members were added in opposite orders, so equality and hashCode must not depend on
        // insertion order.
        assertEquals(other, built);
        assertEquals(other.hashCode(), built.hashCode());
    }

    @Test
    public void primitivesCompareNumbersByValueAndKeepStringsApart() {
        assertEquals(new JsonPrimitive(1), new JsonPrimitive(1L));
        assertEquals(new JsonPrimitive(1), new JsonPrimitive(1.0));
        // Unlike == on doubles, NaN is equal to NaN here.
        assertEquals(new JsonPrimitive(Double.NaN), new JsonPrimitive(Double.NaN));
        assertNotEquals(new JsonPrimitive("1"), new JsonPrimitive(1));
        assertEquals(2.5, new JsonPrimitive("2.5").getAsNumber().doubleValue(), 0);
        assertEquals("3", new JsonPrimitive(3).getAsString());
    }
}
