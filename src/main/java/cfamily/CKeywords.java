/*
 * Supplies C's keywords to completion through one shared instance, which returns the same
 * fixed-size list, backed by CHighlighter.KEYWORDS, on every call.
 */
package cfamily;

import java.util.Arrays;
import java.util.List;

import app.completion.BasicCompleteProvider;

/**
 * Offers C's keywords for completion.
 */
public final class CKeywords extends BasicCompleteProvider {

    public static final CKeywords INSTANCE = new CKeywords();

    private static final List<String> keywordList = Arrays.asList(CHighlighter.KEYWORDS);

    @Override
    public List<String> getCandidateWords() {
        return keywordList;
    }
}
