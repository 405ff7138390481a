package de.robv.android.xposed;

import java.util.function.Supplier;

/** Code of a hooking framework on the call stack (the test's stand-in): it runs what it is handed. */
public final class HookedCaller {

    public static <T> T call(Supplier<T> action) {
        return action.get();
    }
}
