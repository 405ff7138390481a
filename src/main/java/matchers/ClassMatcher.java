package matchers;

import app.classes.ReflectClassManager;

/** The matcher for classes; looks them up in the shared class manager. */
public final class ClassMatcher implements Matcher {
    public final ReflectClassManager context;

    public ClassMatcher(ReflectClassManager context) {
        this.context = context;
    }
}
