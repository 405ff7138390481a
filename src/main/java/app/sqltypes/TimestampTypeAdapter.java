/*
 * Serializes java.sql.Timestamp by reusing whatever adapter the Gson instance has for
 * java.util.Date, so timestamps share that adapter's format and null handling.
 */
package app.sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import json.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import json.tree.Gson;
import json.tree.TypeAdapter;
import json.tree.TypeAdapterFactory;

public final class TimestampTypeAdapter extends TypeAdapter<Timestamp> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked") @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      if (typeToken.rawType != Timestamp.class) {
        return null;
      }

      // The delegate is fetched from the given Gson on each create call, so a custom Date adapter
      // registered on that Gson is the one used.
      final TypeAdapter<Date> dateTypeAdapter = gson.getAdapter(new TypeToken<>(Date.class));
      return (TypeAdapter<T>) new TimestampTypeAdapter(dateTypeAdapter);
    }
  };

  public final TypeAdapter<Date> delegate;

  public TimestampTypeAdapter(TypeAdapter<Date> delegate) {
    this.delegate = delegate;
  }

  @Override public Timestamp read(JsonReader in) throws java.io.IOException {
    Date date = delegate.read(in);
    // Only the millisecond value of the parsed Date is carried into the Timestamp, and a null
    // result stays null.
    return date != null ? new Timestamp(date.getTime()) : null;
  }

  @Override public void write(JsonWriter out, Timestamp value) throws java.io.IOException {
    delegate.write(out, value);
  }
}
