/*
 * Filters a subclass's candidate words by prefix using ResourceUtils.matchesPrefix and wraps each
 * match in a WordItem stamped with that prefix. Matches keep the order of the candidate list.
 */
package app.completion;

import completion.WordItem;

import java.util.ArrayList;
import java.util.List;

import text.ResourceUtils;

public abstract class BasicCompleteProvider implements WordProvider {

    public abstract List<String> getCandidateWords();

    @Override
    public final ArrayList<? extends CompletionResult> provideWords(String editingWord) {
        List<String> candidates = getCandidateWords();
        List<String> filteredWords = new ArrayList<String>();

        for (String word : candidates) {
            if (ResourceUtils.matchesPrefix((String) word, editingWord)) {
                filteredWords.add((String) word);
            }
        }

        ArrayList<WordItem> result = new ArrayList<WordItem>(filteredWords.size());
        for (String word : filteredWords) {
            result.add(new WordItem(word));
        }

        for (WordItem it : result) {
            it.editingWord = editingWord;
        }

        return result;
    }
}
