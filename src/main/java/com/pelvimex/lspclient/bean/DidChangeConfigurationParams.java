package com.pelvimex.lspclient.bean;

import java.util.HashMap;
import java.util.Map;

/** Params of workspace/didChangeConfiguration: the settings as a map. */
public class DidChangeConfigurationParams {
    public final Map<String, Object> settings = new HashMap<>();

    public Map<String, Object> getSettings() {
        return settings;
    }
}
