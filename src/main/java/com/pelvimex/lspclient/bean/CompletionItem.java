/*
 * Holds one completion proposal from the server. label is what the list shows; textEdit, when
 * present, takes precedence over insertText as the text to insert, and additionalTextEdits change
 * other places. kind is an Integer, so it can be null.
 */
package com.pelvimex.lspclient.bean;

import java.util.List;

/** One completion proposal (LSP CompletionItem); kind follows CompletionItemKind (1 text, 14 keyword, ...). */
public class CompletionItem {
    public String label;
    public Integer kind;
    public String detail;
    public String insertText;
    public TextEdit textEdit;
    public List<TextEdit> additionalTextEdits;

    public String getLabel() {
        return label;
    }

    public Integer getKind() {
        return kind;
    }

    public String getDetail() {
        return detail;
    }

    public String getInsertText() {
        return insertText;
    }

    public TextEdit getTextEdit() {
        return textEdit;
    }

    public List<TextEdit> getAdditionalTextEdits() {
        return additionalTextEdits;
    }
}
