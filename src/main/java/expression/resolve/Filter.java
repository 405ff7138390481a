package expression.resolve;

import types.TypeInfo;

/**
 * Decides from a TypeInfo alone whether a type is accepted.
 */
public interface Filter<T> {
   boolean accepts(TypeInfo type);
}
