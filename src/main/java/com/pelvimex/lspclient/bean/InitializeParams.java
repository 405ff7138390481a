package com.pelvimex.lspclient.bean;

import java.util.HashMap;
import java.util.Map;

/** Params of initialize: the client's process id, the workspace root and its capabilities. */
public class InitializeParams {
    public Integer processId;
    public String rootUri;
    public Map<String, Object> capabilities = new HashMap<>();

    public InitializeParams(String rootUri) {
        this.rootUri = rootUri;
    }
}
