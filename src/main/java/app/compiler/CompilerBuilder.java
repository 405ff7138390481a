package app.compiler;

/**
 * Builds a compiler; the manager holds one in compilerBuilder.
 */
public final class CompilerBuilder {
}
