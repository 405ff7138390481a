/*
 * Offers the Java keywords from JavaLanguage.KEYWORDS as completion candidates; they are copied
 * once, in order, into a static list when the class loads.
 */
package cylalix;

import java.util.LinkedList;
import java.util.List;

import app.completion.BasicCompleteProvider;

public final class JavaKeywords extends BasicCompleteProvider {

    public static final JavaKeywords INSTANCE = new JavaKeywords();

    /**
     * getCandidateWords returns this same mutable list, so every caller and instance shares it.
     */
    public static final LinkedList<String> keywordList = new LinkedList<>();

    static {
        String[] keywordList = JavaLanguage.KEYWORDS;
        for (int i = 0, j = keywordList.length - 1; i <= j; i++) {
            JavaKeywords.keywordList.add(keywordList[i]);
        }
    }

    @Override
    public final List<String> getCandidateWords() {
        return keywordList;
    }

    public JavaKeywords() {
        super();
    }
}
