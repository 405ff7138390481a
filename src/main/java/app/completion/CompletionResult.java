package app.completion;

import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import editor.view.CodeEditorView2;

/**
 * One row of the completion list, and how choosing it changes the code.
 */
public interface CompletionResult {

    String getName();

    String getPrefix();

    String getDetail();

    String getSummary();

    CompleteItemType getItemKind();

    String getDisplayText();

    String getLookupName();

    SymbolDocBean getDoc();

    void setDoc(SymbolDocBean doc);

    /** Replaces the word being typed with this item's text. */
    void insertInto(CodeEditorView2 codeEditorView);

    /** The text shown for the item: its name unless an item says otherwise. */
    default String getDetailText() {
        return getName();
    }

    /** The module an item comes from, where the language server tells it. */
    default String getModuleName() {
        return null;
    }

    /** Applies the item's edits; a plain item inserts its text. */
    default void applyEdits(CodeEditorView2 codeEditorView) {
        insertInto(codeEditorView);
    }

    /** Applies the chosen item to the editor. */
    default void applyTo(CodeEditorView2 codeEditorView) {
        applyEdits(codeEditorView);
    }
}
