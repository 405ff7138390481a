package com.pelvimex.lspclient.bean;

import java.util.Map;

/** The server's answer to initialize: its capabilities. */
public class InitializeResult {
    public Map<String, Object> capabilities;

    public Map<String, Object> getCapabilities() {
        return capabilities;
    }
}
