package expression.resolve;

/**
 * Decides from a type alone whether a type is accepted.
 */
public interface Filter<T> {
   boolean accepts(T type);
}
