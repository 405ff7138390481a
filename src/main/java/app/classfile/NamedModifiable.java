/*
 * Interface for anything exposing a name and an integer modifier set.
 */
package app.classfile;

public interface NamedModifiable {
    int getModifiers();

    String getName();
}
