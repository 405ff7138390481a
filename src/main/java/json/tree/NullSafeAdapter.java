package json.tree;

/**
 * Wraps an adapter so that JSON null is handled here and the delegate only sees non-null values.
 */
public final class NullSafeAdapter extends TypeAdapter<Object> {

    public final TypeAdapter delegate;

    public NullSafeAdapter(TypeAdapter adapter) {
        delegate = adapter;
    }

    @Override
    public final Object read(s3.a_2 reader) {
        // token 9 is a JSON null
        if (reader.i0() == 9) {
            reader.e0();
            return null;
        } else {
            return delegate.read(reader);
        }
    }

    @Override
    public final void write(s3.b_2 writer, Object value) {
        // Null is written here, and the delegate is never called with it.
        if (value == null) writer.V();
        else delegate.write(writer, value);
    }
}
