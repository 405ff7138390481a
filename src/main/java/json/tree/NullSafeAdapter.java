/*
 * Wraps another adapter and handles JSON null itself. Reading a null token consumes it and returns
 * null, writing null emits a null value, and every other value goes to the delegate.
 */
package json.tree;

public final class NullSafeAdapter extends TypeAdapter<Object> {

    public final TypeAdapter delegate;

    public NullSafeAdapter(TypeAdapter adapter) {
        delegate = adapter;
    }

    @Override
    public final Object read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
        if (reader.peek() == com.google.gson.stream.JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            return delegate.read(reader);
        }
    }

    @Override
    public final void write(com.google.gson.stream.JsonWriter writer, Object value) throws java.io.IOException {
        if (value == null) writer.nullValue();
        else delegate.write(writer, value);
    }
}
