/*
 * Class-read failure carrying either a wrapped runtime exception with no message or a message with
 * no cause.
 */
package app.classfile;

import app.io.ChainedException;

public final class ClassReadException extends ChainedException {
    public ClassReadException(RuntimeException runtimeException) {
        super((String) null, runtimeException);
    }

    public ClassReadException(String str) {
        super(str, (Exception) null);
    }
}
