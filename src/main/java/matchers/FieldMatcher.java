package matchers;

import app.classes.ReflectClassManager;

/** The matcher for fields; looks them up in the shared class manager. */
public final class FieldMatcher implements Matcher {
    public final ReflectClassManager context;

    public FieldMatcher(ReflectClassManager context) {
        this.context = context;
    }
}
