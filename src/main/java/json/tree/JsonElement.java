package json.tree;

/**
 * Base of the JSON tree nodes (JsonObject, JsonPrimitive, JsonNull).
 */
public abstract class JsonElement {

    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }
}
