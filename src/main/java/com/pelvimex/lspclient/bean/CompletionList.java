package com.pelvimex.lspclient.bean;

import java.util.ArrayList;
import java.util.List;

/** The result of a completion request. */
public class CompletionList {
    public boolean isIncomplete;
    public List<CompletionItem> items = new ArrayList<>();

    public List<CompletionItem> getItems() {
        return items;
    }
}
