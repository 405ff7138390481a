/*
 * Converts java.sql.Time to and from a JSON string that holds only the time of day, in a 12-hour
 * pattern with an AM/PM marker such as "03:15:00 PM". JSON null maps to null both ways, and
 * FACTORY serves only the exact raw type java.sql.Time.
 */
package app.sqltypes;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import json.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import json.tree.JsonParseException;
import json.tree.Gson;
import json.tree.TypeAdapter;
import json.tree.TypeAdapterFactory;

/**
 * Adapt a SQL {@link Time} to/from a JSON string representing the time
 * of day.
 *
 */
public final class TimeTypeAdapter extends TypeAdapter<Time> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked") @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      return typeToken.rawType == Time.class ? (TypeAdapter<T>) new TimeTypeAdapter() : null;
    }
  };

  /**
   * hh counts hours from 01 to 12, so the marker "a" is needed to tell morning from afternoon.
   * This single formatter is shared, which is why read and write are synchronized.
   */
  public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

  @Override public synchronized Time read(JsonReader in) throws java.io.IOException {
    if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    try {
      java.util.Date date = format.parse(in.nextString());
      return new Time(date.getTime());
    } catch (ParseException e) {
      // Input that does not match the pattern surfaces as a JsonParseException wrapping the
      // ParseException.
      throw new JsonParseException(e);
    }
  }

  @Override public synchronized void write(JsonWriter out, Time value) throws java.io.IOException {
    out.value(value == null ? null : format.format(value));
  }
}
