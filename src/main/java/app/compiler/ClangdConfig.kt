package app.compiler

/**
 * A language server program that replaces the clang environment's bin/garvira; null keeps it.
 */
interface ClangdConfig {
    fun getClangdPath(): String?
}
