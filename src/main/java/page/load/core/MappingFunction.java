package page.load.core;

import java.util.HashMap;
import java.util.function.Function;

/**
 * kind picks the mapping. The other kinds' javac types are not in JDK 17's javac: they give null.
 */
public final class MappingFunction implements Function {

    public final int kind;

    @Override
    public final Object apply(Object v) {

        switch(kind) {

            case 0: return ((Iterable) v).iterator();
            case 1: return new HashMap<>();
            // Keeps the text before the first '=', so "a=b=c" gives "a". With no '=' in the
            // string, substring throws.
            case 5: return ((String)v).substring(0, ((String) v).indexOf('='));
            default: return null;
        }
    }

    public MappingFunction(int kind) { this.kind = kind; }
}
