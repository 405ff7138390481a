package page.load.core;

import java.util.function.Function;

import com.sun.tools.javac.code.Type;

public final class CombiningFunction implements Function {

    public final Object obj1;
    public final Object obj2;
    public final int kind;

    @Override
    public final Object apply(Object v) {

        switch (kind) {

            // obj1 is the visitor and obj2 its extra argument; the result must be a Type.
            // The other kinds' javac types are not in JDK 17's javac: they give null.
            case 0: return (Type) ((Type) v).accept((Type.Visitor) obj1, obj2);
            default: return null;
        }
    }

    public CombiningFunction(int kind, Object obj1, Object obj2) {

        this.obj1 = obj1;
        this.obj2 = obj2;
        this.kind = kind;
    }
}
