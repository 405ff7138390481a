/*
 * javac method type whose constructor passes two type lists, a type and a symbol unchanged and in
 * order to Type.MethodType.
 */
package page.load.core;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.util.List;

public final class PagedLoadOperator extends Type.MethodType {

    public PagedLoadOperator(List<Type> scheduler_1, Type upstream, List<Type> scheduler_2, Symbol.TypeSymbol extension) {

        super(scheduler_1, upstream, scheduler_2, extension);
    }
}
