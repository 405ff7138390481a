package cfamily;

import java.util.List;

import app.completion.BasicCompleteProvider;

/**
 * Offers C++'s keywords (C's and C++'s own) for completion.
 */
public final class CppKeywords extends BasicCompleteProvider {

    public static final CppKeywords INSTANCE = new CppKeywords();

    private static final List<String> keywordList = new CppHighlighter().getKeywords();

    @Override
    public List<String> getCandidateWords() {
        return keywordList;
    }
}
