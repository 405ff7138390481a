package json.tree;

import json.reflect.TypeToken;

/**
 * Makes the adapter for a type, or returns null for a type it does not handle.
 */
public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken);
}
