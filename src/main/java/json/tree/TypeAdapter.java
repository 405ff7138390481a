package json.tree;

/**
 * Converts one value type to JSON and back through the reader and writer.
 */
public abstract class TypeAdapter<T> {

    public abstract void write(s3.b_2 writer, T value);

    public abstract T read(s3.a_2 reader);

}
