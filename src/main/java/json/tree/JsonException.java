/*
 * Unchecked base exception for JSON tree errors, with constructors for no detail, a message, a
 * cause, or both.
 */
package json.tree;

public class JsonException extends RuntimeException {
    public JsonException() {
        super();
    }

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Exception e) {
        super(e);
    }

    public JsonException(String message, Exception cause) {
        super(message, cause);
    }
}
