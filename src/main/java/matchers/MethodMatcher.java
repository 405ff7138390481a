package matchers;

import app.classes.ReflectClassManager;

/** The matcher for methods; looks them up in the shared class manager. */
public final class MethodMatcher implements Matcher {
    public final ReflectClassManager context;

    public MethodMatcher(ReflectClassManager context) {
        this.context = context;
    }
}
