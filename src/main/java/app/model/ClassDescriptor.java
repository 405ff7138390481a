package app.model;

/**
 * A class known to Java completion, found by its full name or by its simple name.
 */
public interface ClassDescriptor {
	String getName();

	String getSimpleName();
}
