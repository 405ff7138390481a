/*
 * Signals a JSON parse failure, built from a message, a wrapped exception, or a message with a
 * java.text.ParseException as its cause.
 */
package json.tree;

import java.text.ParseException;

public final class JsonParseException extends JsonException {
    public JsonParseException(String message) {
        super(message);
    }

    public JsonParseException(Exception e) {
        super(e);
    }

    public JsonParseException(String message, ParseException e) {
        super(message, e);
    }
}
