/*
 * javac array type whose constructor passes its three arguments unchanged and in order to
 * Type.ArrayType.
 */
package page.load.core;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.code.TypeMetadata;

public final class LoadOperator extends Type.ArrayType {

    public LoadOperator(Type upstream, Symbol.TypeSymbol extension, TypeMetadata logger) {

        super(upstream, extension, logger);
    }
}
