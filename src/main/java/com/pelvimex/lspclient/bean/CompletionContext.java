package com.pelvimex.lspclient.bean;

/** How completion was triggered: 1 invoked, 2 by a trigger character, 3 re-triggered. */
public class CompletionContext {
    public int triggerKind;

    public CompletionContext(int triggerKind) {
        this.triggerKind = triggerKind;
    }
}
