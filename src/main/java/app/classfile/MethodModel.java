package app.classfile;

import app.type.MethodPrototype;

/**
 * MethodImpl builds the prototype from the descriptor and prepends the receiver for instance
 * methods.
 */
public interface MethodModel extends Member {
    MethodPrototype getCode();
}
