/*
 * Converts java.sql.Date values to and from JSON strings in the pattern "MMM d, yyyy", with JSON
 * null mapping to and from a Java null. FACTORY creates a new adapter only for the exact raw type
 * java.sql.Date and returns null for every other type.
 */
package app.sqltypes;

import java.sql.Date;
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
 * Adapt a SQL {@link Date} to/from a JSON string.
 */
public final class DateTypeAdapter extends TypeAdapter<Date> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked") @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      return typeToken.rawType == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
    }
  };

  /**
   * Uses the default locale, so the month names written and accepted follow the device locale.
   * Read and write are synchronized because this one SimpleDateFormat instance is shared, and
   * SimpleDateFormat is not thread-safe.
   */
  public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

  @Override public synchronized Date read(JsonReader in) throws java.io.IOException {
    if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    try {
      long utilDate = format.parse(in.nextString()).getTime();
      return new Date(utilDate);
    } catch (ParseException e) {
      // A string that does not match the pattern surfaces as a JsonParseException wrapping the
      // ParseException.
      throw new JsonParseException(e);
    }
  }

  @Override public synchronized void write(JsonWriter out, Date value) throws java.io.IOException {
    out.value(value == null ? null : format.format(value));
  }
}
