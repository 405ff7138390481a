/*
 * Builds the language-to-indenter map once, when the class loads. It creates a highlighter or
 * language object for each of four languages and keeps only the indenter it makes. A language
 * without an entry gets null from get.
 */
package indent;

import java.util.HashMap;
import java.util.Map;

import app.interpreter.CompilerLanguage;
import cfamily.CHighlighter;
import cfamily.CppHighlighter;
import cylalix.JavaLanguage;
import lang.python.PythonLanguageConfig;

/**
 * Each language's indenter, as its highlighter creates it.
 */
public final class IndenterRegistry {

    public static final Map<CompilerLanguage, Indenter> indenters = new HashMap<>();

    static {
        indenters.put(CompilerLanguage.C, new CHighlighter().createIndenter());
        indenters.put(CompilerLanguage.CPP, new CppHighlighter().createIndenter());
        indenters.put(CompilerLanguage.JAVA, new JavaLanguage().createIndenter());
        indenters.put(CompilerLanguage.PYTHON, new PythonLanguageConfig().createIndenter());
    }

    private IndenterRegistry() {
    }
}
