/*
 * javac union class type; the constructor passes its two arguments to the superclass in swapped
 * order.
 */
package page.load.core;

import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.util.List;

public final class LoadTaskSubscriber extends Type.UnionClassType {

    public LoadTaskSubscriber(List<Type> scheduler, Type.ClassType upstream) {

        super(upstream, scheduler);
    }
}
