/*
 * Base contract for converting values of T to and from Gson's streaming reader and writer.
 */
package json.tree;

public abstract class TypeAdapter<T> {

    public abstract void write(com.google.gson.stream.JsonWriter writer, T value) throws java.io.IOException;

    public abstract T read(com.google.gson.stream.JsonReader reader) throws java.io.IOException;

}
