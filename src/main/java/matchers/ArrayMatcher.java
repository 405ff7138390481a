package matchers;

import app.classes.ReflectClassManager;

/** The matcher for array types; looks them up in the shared class manager. */
public final class ArrayMatcher implements Matcher {
    public final ReflectClassManager context;

    public ArrayMatcher(ReflectClassManager context) {
        this.context = context;
    }
}
