/*
 * A callback that receives one value of type T.
 */
package app.interpreter;

public interface Consumer<T> {
    void accept(T part);
}
