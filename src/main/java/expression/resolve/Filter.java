package expression.resolve;

import app.model.ClassDescriptor;

/**
 * Decides from a ClassDescriptor alone whether a type is accepted.
 */
public interface Filter<T> {
   boolean accepts(ClassDescriptor type);
}
