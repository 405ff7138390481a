package com.pelvimex.lspclient.bean;

/** The span between two positions in a document (LSP Range). */
public class Range {
    public Position start;
    public Position end;

    public Range(Position start, Position end) {
        this.start = start;
        this.end = end;
    }

    public Position getStart() {
        return start;
    }

    public Position getEnd() {
        return end;
    }
}
