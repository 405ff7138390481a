package app.util;

import com.google.gson.Gson;

/** JSON to and from objects, by Gson. */
public final class JsonParser {

    public static final JsonParser INSTANCE = new JsonParser();
    public static final Gson gson = new Gson();

    private JsonParser() {
    }

    /** The object the JSON text describes, or null for null or empty text. */
    public static <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
