package app.config;

import app.interpreter.CompilerLanguage;
import app.interpreter.EnvInfo;

/**
 * Gives each language's runtime environment files (its EnvInfo), or null for a language without
 * them.
 */
public abstract class ResourceProvider {

    public abstract EnvInfo getLanguageResources(CompilerLanguage language);

    public final EnvInfo getEnvInfo(CompilerLanguage language) {
        return getLanguageResources(language);
    }
}
