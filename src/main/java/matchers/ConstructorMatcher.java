package matchers;

import app.classes.ReflectClassManager;

/** The matcher for constructors; looks them up in the shared class manager. */
public final class ConstructorMatcher implements Matcher {
    public final ReflectClassManager context;

    public ConstructorMatcher(ReflectClassManager context) {
        this.context = context;
    }
}
