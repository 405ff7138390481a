package lang.python;

import app.syntax.BaseIndenter;

/**
 * Adds nothing to BaseIndenter. It is the helper PythonLanguageConfig returns from
 * createSyntaxHelper.
 */
public final class PythonSymbolSupport extends BaseIndenter {
}
