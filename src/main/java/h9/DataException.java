package h9;

import java.io.IOException;

/**
 * The server answered, but its data can't be used (empty, or no item for this app version); code
 * tells the cases apart.
 */
public class DataException extends IOException {
    public final int code;

    public DataException(String message, int code) {
        super(message);
        this.code = code;
    }
}
