package com.pelvimex.lspclient.bean;

/** Text that replaces a range of a document (LSP TextEdit). */
public class TextEdit {
    public Range range;
    public String newText;

    public Range getRange() {
        return range;
    }

    public String getNewText() {
        return newText;
    }
}
