/*
 * Exercises the SQL date, timestamp and time adapters through small helpers that run one adapter
 * over a string-backed JSON writer or reader. The first test gets Date and Timestamp adapters from
 * a Gson built with the two factories and checks the text form, a round trip and null. The second
 * checks the null-safe wrapper and a parse failure.
 */
package app.sqltypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Date;
import java.sql.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import json.reflect.TypeToken;
import json.tree.Gson;
import json.tree.JsonParseException;
import json.tree.NullSafeAdapter;
import json.tree.TypeAdapter;

@RunWith(RobolectricTestRunner.class)
public class SqlTypesSupportTest {

    /**
     * Writes one value with the given adapter; the flush moves buffered output into the
     * StringWriter before its text is taken.
     */
    private static <T> String write(TypeAdapter<T> adapter, T value) throws Exception {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.setLenient(true);
        adapter.write(writer, value);
        writer.flush();
        return out.toString();
    }

    /**
     * Reads one value from a JSON string in lenient mode; the adapter passed in decides how the
     * token becomes a value.
     */
    private static <T> T read(TypeAdapter<T> adapter, String json) throws Exception {
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setLenient(true);
        return adapter.read(reader);
    }

    @Test
    public void sqlDatesRoundTripAsText() throws Exception {
        Gson gson = new Gson(SqlTypesSupport.DATE_FACTORY, SqlTypesSupport.TIMESTAMP_FACTORY);
        TypeAdapter<Date> dates = gson.getAdapter(new TypeToken<>(Date.class));
        Date date = Date.valueOf("2024-03-05");
        // A java.sql.Date is written as a quoted month-day-year string, not as a number.
        assertEquals("\"Mar 5, 2024\"", write(dates, date));
        assertEquals(date, read(dates, "\"Mar 5, 2024\""));
        // A JSON null reads back as null rather than as a date.
        assertNull(read(dates, "null"));

        TypeAdapter<Timestamp> timestamps = gson.getAdapter(new TypeToken<>(Timestamp.class));
        Timestamp stamp = Timestamp.valueOf("2024-03-05 13:02:03");
        assertEquals(stamp, read(timestamps, write(timestamps, stamp)));
        // The time factory gives no adapter for a type it does not handle, here String.
        assertNull(SqlTypesSupport.TIME_FACTORY.create(gson, new TypeToken<>(String.class)));
    }

    @Test
    public void nullSafeAdapterAndUnparseableText() throws Exception {
        NullSafeAdapter adapter = new NullSafeAdapter(new TimeTypeAdapter());
        assertEquals("null", write(adapter, null));
        // This reader is built directly, without lenient mode.
        assertNull(adapter.read(new JsonReader(new StringReader("null"))));
        try {
            read(new DateTypeAdapter(), "\"not a date\"");
            // Reaching this line means the bad text parsed, so the test fails.
            throw new AssertionError("parsed");
        } catch (JsonParseException expected) {
        }
    }
}
