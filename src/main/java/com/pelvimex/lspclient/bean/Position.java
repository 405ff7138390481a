package com.pelvimex.lspclient.bean;

/** A zero-based line and character offset in a document (LSP Position). */
public class Position {
    public int line;
    public int character;

    public Position(int line, int character) {
        this.line = line;
        this.character = character;
    }

    public int getLine() {
        return line;
    }

    public int getCharacter() {
        return character;
    }
}
