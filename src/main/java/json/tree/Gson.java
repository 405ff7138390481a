/*
 * Looks up adapters by trying the given factories in order and taking the first non-null one.
 * Otherwise it wraps the Gson library's own adapter for the type's raw class, and the wrapper only
 * forwards reads and writes.
 */
package json.tree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import json.reflect.TypeToken;

/**
 * Finds the adapter of a type: the first of its factories that handles the type, else the adapter
 * of the served Gson library for that type.
 */
public final class Gson {

    public final List<TypeAdapterFactory> factories;
    public final com.google.gson.Gson gson = new com.google.gson.Gson();

    public Gson(TypeAdapterFactory... factories) {
        // The varargs array is copied into a new list, which stays mutable, so factories can be
        // added after construction.
        this.factories = new ArrayList<>(Arrays.asList(factories));
    }

    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
        for (TypeAdapterFactory factory : factories) {
            // The factory receives this Gson so it can fetch adapters for the types nested inside
            // its own.
            TypeAdapter<T> adapter = factory.create(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        // The library lookup uses only the raw class, so generic type arguments play no part. The
        // cast is unchecked.
        final com.google.gson.TypeAdapter<T> served = (com.google.gson.TypeAdapter<T>) gson.getAdapter(type.rawType);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter writer, T value) throws IOException {
                served.write(writer, value);
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                return served.read(reader);
            }
        };
    }
}
