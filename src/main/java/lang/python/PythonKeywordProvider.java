/*
 * Keyword completion for Python, offering the keyword list that PythonLanguageConfig exposes.
 */
package lang.python;

import app.completion.BasicCompleteProvider;

import java.util.List;

public final class PythonKeywordProvider extends BasicCompleteProvider {

    public static final PythonKeywordProvider INSTANCE = new PythonKeywordProvider();

    @Override
    public final List<String> getCandidateWords() {
        // A new config is built on each call, but the list returned is the shared
        // PythonKeywords.keywords itself.
        return new PythonLanguageConfig().getKeywords();
    }
}
