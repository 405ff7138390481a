/*
 * javac class type whose constructor passes the enclosing type, type arguments, symbol and
 * metadata unchanged and in order to Type.ClassType.
 */
package page.load.core;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.code.TypeMetadata;
import com.sun.tools.javac.util.List;

public final class TransformOperator extends Type.ClassType {

    public TransformOperator(Type upstream, List<Type> scheduler_1, Symbol.TypeSymbol extension, TypeMetadata logger) {

        super(upstream, scheduler_1, extension, logger);
    }
}
