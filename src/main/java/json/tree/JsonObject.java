/*
 * Represents a JSON object as an insertion-ordered map from property name to element, storing
 * JsonNull in place of null values.
 */
package json.tree;

public final class JsonObject extends JsonElement {

    /**
     * property->value
     */
    public final com.google.gson.internal.LinkedTreeMap<String, JsonElement> members = new com.google.gson.internal.LinkedTreeMap<>();

    /**
     * Adding a property that already exists replaces its earlier value.
     */
    public final void add(String property, JsonElement value) {
        members.put(property, value == null ? JsonNull.INSTANCE : value);
    }

    public final void addProperty(String property, Boolean value) {
        add(property, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    @Override
    public final boolean equals(Object o) {
        // Map equality ignores order, so two objects with the same members are equal even if the
        // members were added in a different order.
        return (o == this) || (o instanceof JsonObject && ((JsonObject)o).members.equals(members));
    }

    @Override
    public final int hashCode() {
        return members.hashCode();
    }
}
