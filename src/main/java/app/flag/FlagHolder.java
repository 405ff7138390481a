/*
 * One process-wide registry of FlagCallback listeners, built with the registry's false constructor
 * flag.
 */
package app.flag;

import app.util.ListenerRegistry;

public final class FlagHolder extends ListenerRegistry<FlagCallback> {

    public static final FlagHolder INSTANCE = new FlagHolder();

    public FlagHolder() {
        super(false);
    }
}
