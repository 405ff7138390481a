package cfamily;

/**
 * Completes C++ code the way CCompleter completes C.
 */
public final class CppCompleter extends CCompleter {
}
