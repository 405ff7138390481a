package app.compiler

/**
 * Paths that replace the clang environment's own programs and PATH entries; null keeps the
 * environment's.
 */
interface CompilerConfig {
    fun getClangFormatPath(): String?

    fun getClangPath(): String?

    fun getPathEntries(): List<String>?
}
