package page.load.core;

import java.util.HashMap;
import java.util.function.Function;

import page.load.syntax.Syntax;
import page.load.util.ValueHolder;
import page.load.value.ValueProvider;

/**
 * kind picks the mapping. Any kind outside 0 to 6 takes the ValueHolder path.
 */
public final class MappingFunction implements Function {

    public final int kind;

    @Override
    public final Object apply(Object v) {

        switch(kind) {

            case 0: return ((Iterable) v).iterator();
            case 1: return new HashMap<>();
            case 2: return ((Record)v).element;
            case 3: return ((Record)v).content;
            case 4: return (Syntax.TypedNode)(Syntax.Node) v;
            // Keeps the text before the first '=', so "a=b=c" gives "a". With no '=' in the
            // string, substring throws.
            case 5: return ((String)v).substring(0, ((String) v).indexOf('='));
            case 6: return ((ValueProvider) v).provide();
            default: {

                ((ValueHolder) v).taken = true;
                return ((ValueHolder) v).value;
            }
        }
    }

    public MappingFunction(int kind) { this.kind = kind; }
}
