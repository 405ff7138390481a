package app.classes;

/**
 * A registry of class descriptors that another manager can use as its parent.
 */
public interface ClassManager {
}
