/*
 * Predicate whose kind picks the test: kinds 0 to 3 reject every value. Any other kind compares
 * obj and the value as strings, so obj "a" accepts only "a".
 */
package page.load.core;

import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {

    public final int kind;
    public final Object obj;

    @Override
    public final boolean test(Object v) {

        switch (kind) {

            // Kinds 0 to 3 tested javac types that JDK 17 keeps private or lacks.
            case 0:
            case 1:
            case 2:
            case 3: return false;
            default: return ((String) obj).equals((String) v);
        }
    }

    public FilterPredicate(int kind, Object obj) {

        this.obj = obj;
        this.kind = kind;
    }
}
