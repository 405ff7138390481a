/*
 * Base completion item that keeps the symbol doc and the prefix typed so far. On insert it
 * replaces that prefix before the cursor with the item's name, passed through toInsertText, and
 * puts the cursor just after the inserted text.
 */
package app.completion;

import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import editor.view.CodeEditorView2;

import logging.Logger;

public abstract class BasicCompleteItem implements CompletionResult{

    public SymbolDocBean doc;

    /**
     * Prefix already typed before the cursor; its length is how many characters insertion
     * replaces.
     */
    public String typedText = "";
    @Override
    public String getDisplayText() {
        return getDetailText();
    }

    @Override
    public String getLookupName() {
        String name = getName();
        if (name == null) {
            return null;
        }
        // Cuts at the last '('. Example: "max(a, b)" gives "max"; a name without '(' is returned
        // whole.
        int pos = name.lastIndexOf('(');
        if (pos >= 0) {
            name = name.substring(0, pos);
        }
        return name;
    }

    @Override
    public final SymbolDocBean getDoc() {
        return doc;
    }

    @Override
    public final void setDoc(SymbolDocBean doc) {
        this.doc = doc;
    }

    /**
     * Hook for subclasses to change the inserted text; the default inserts it unchanged.
     */
    public String toInsertText(String completed) {
        return completed;
    }

    public final void replaceTypedText(CodeEditorView2 codeEditorView, String text) {
        try {
            int len = typedText.length();
            int cursorPos = codeEditorView.getCursorPosition();
            // Example: with the cursor at 10 and typedText "ab", characters 8 to 10 are replaced
            // and the cursor moves to 8 plus the inserted length.
            int start = cursorPos - len;
            var editable = codeEditorView.getEditableText();
            if (editable != null) {
                text = toInsertText(text);
                editable.replace(start, cursorPos, text);
                codeEditorView.setSelection(start + text.length());
            }
        } catch (Exception e) {
            Logger.error("BasicCompleteItem", "insertImpl", e);
        }
    }

    @Override
    public void insertInto(CodeEditorView2 codeEditorView) {
        replaceTypedText(codeEditorView, getName());
    }
}
