package com.pelvimex.lspclient.bean;

/** One problem the server found: where, how severe (1 error ... 4 hint) and what. */
public class Diagnostic {
    public Range range;
    public Integer severity;
    public String message;

    public Range getRange() {
        return range;
    }

    public Integer getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }
}
