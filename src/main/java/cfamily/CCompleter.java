package cfamily;

import com.pelvimex.lspclient.bean.CompletionItem;

import app.completion.BasicCodeCompleter;
import app.completion.CompletionResult;
import completion.CompletionApplier;

/**
 * Completes C code: the language server's items where one runs, else keywords and recent words.
 */
public class CCompleter extends BasicCodeCompleter {

    @Override
    public CompletionResult createItem(String editingWord, CompletionItem item) {
        CompletionApplier completeItem = new CompletionApplier(item);
        completeItem.typedText = editingWord;
        return completeItem;
    }
}
