package lang.python;

import indent.BaseIndenter;

/**
 * Adds nothing to BaseIndenter. It is the indenter PythonLanguageConfig returns from
 * createIndenter.
 */
public final class PythonSymbolSupport extends BaseIndenter {
}
