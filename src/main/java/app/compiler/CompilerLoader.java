package app.compiler;

/**
 * Loads a compiler; the manager holds one in compilerLoader.
 */
public final class CompilerLoader {
}
