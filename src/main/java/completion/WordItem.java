package completion;

import app.completion.BasicCompleteItem;
import app.completion.CompleteItemType;
import editor.view.CodeEditorView2;

/**
 * A keyword offered for the word being typed; choosing it replaces that word.
 */
public class WordItem extends BasicCompleteItem {

    public final String wordName;

    /** The word being typed when the item was offered. */
    public String editingWord = "";

    public WordItem(String word) {
        this.wordName = word;
    }

    @Override
    public String getName() {
        return wordName;
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getDetail() {
        return "";
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public CompleteItemType getItemKind() {
        return CompleteItemType.KEYWORD;
    }

    @Override
    public void insertInto(CodeEditorView2 codeEditorView) {
        typedText = editingWord == null ? "" : editingWord;
        super.insertInto(codeEditorView);
    }
}
