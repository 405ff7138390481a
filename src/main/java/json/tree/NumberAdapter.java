/*
 * Reads a Number from a Gson JsonReader.
 */
package json.tree;

public interface NumberAdapter {
    Number read(com.google.gson.stream.JsonReader reader) throws java.io.IOException;
}
