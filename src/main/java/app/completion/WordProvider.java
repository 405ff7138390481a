package app.completion;

import java.util.List;

/**
 * Supplies the fixed words of a language (its keywords) that start with the word being typed.
 */
public interface WordProvider {

    List<? extends CompletionResult> provideWords(String editingWord);
}
