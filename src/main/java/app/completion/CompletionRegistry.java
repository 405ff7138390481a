package app.completion;

import java.util.HashMap;

import app.interpreter.CompilerLanguage;

/**
 * The completers and keyword providers by language, and the recent-word caches by file path,
 * shared by every editor.
 */
public final class CompletionRegistry {

    public static final HashMap<CompilerLanguage, LanguageHelper> helpers = new HashMap<>();

    public static final HashMap<CompilerLanguage, WordProvider> keywordProviders = new HashMap<>();

    public static final HashMap<String, CompletionWordCache> wordCaches = new HashMap<>();

    private CompletionRegistry() {
    }
}
