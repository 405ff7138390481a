/*
 * Gives environments their version, version name, per-language EnvInfo and enabled and
 * optional-update flags. CompilerInterpreterManager.EnvConfig is one implementation.
 */
package app.interpreter;

public interface EnvProvider {
    String getVersionName(CompilerLanguage language);

    int getVersion();

    EnvInfo getInfo(CompilerLanguage language);

    boolean isEnabled();

    boolean isUpdateOptional();
}
