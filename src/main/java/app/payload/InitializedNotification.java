/*
 * Declares the initialized notification, whose params are a plain map.
 */
package app.payload;

import java.util.Map;

public final class InitializedNotification extends BasicPayloadSizer<Map<String,?>> {
    public InitializedNotification() {
        super("initialized");
    }
}
