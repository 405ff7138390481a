package page.load.core;

import java.util.HashMap;
import java.util.function.Function;

import page.load.impl.EntryMerger;
import page.load.syntax.Syntax;
import page.load.text.TextFormatter;
import page.load.text.TextOptions;

public final class CombiningFunction implements Function {

    public final Object obj1;
    public final Object obj2;
    public final int kind;

    @Override
    public final Object apply(Object v) {

        switch (kind) {

            // obj1 is the visitor and obj2 its extra argument; the result must be a BaseOperator.
            case 0: return (BaseOperator) ((BaseOperator) v).accept((Operators.Visitor) obj1, obj2);
            case 1: {

                EntryMerger transform = (EntryMerger)obj1;
                Syntax.Entry upstream = (Syntax.Entry)obj2;
                Syntax.Entry downstream = (Syntax.Entry)v;
                // A new map is made per call, so merges never share one.
                return transform.new Merge(upstream, transform.context, downstream, new HashMap<>());
            }
            // Any kind other than 0 or 1 formats obj1 and obj2 as strings, with v as the options.
            default: return TextFormatter.format((String) obj1, (String) obj2, (TextOptions)v);
        }
    }

    public CombiningFunction(int kind, Object obj1, Object obj2) {

        this.obj1 = obj1;
        this.obj2 = obj2;
        this.kind = kind;
    }
}
