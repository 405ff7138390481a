/*
 * Lists the compiler languages on offer and names the default one.
 */
package app.interpreter;

import java.util.List;

public interface LanguageSource {
    List<CompilerLanguage> getLanguages();

    CompilerLanguage getDefaultLanguage();
}
