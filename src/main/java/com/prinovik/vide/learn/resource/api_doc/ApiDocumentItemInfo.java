package com.prinovik.vide.learn.resource.api_doc;

import json.JsonKey;

import app.remotedata.DataItemInfo;

/**
 * 一个API文档下载信息。
 */
public final class ApiDocumentItemInfo extends DataItemInfo {
    @JsonKey("root_file_name")
    public final String rootFileName;
    @JsonKey("symbol_doc_file_dir")
    public final String symbolDocFileDir;
    @JsonKey("apiDocDataDirPath")
    public String apiDocDataDirPath;

    /**
     * A new item holds empty strings, not null, in all three fields.
     */
    public ApiDocumentItemInfo() {
        rootFileName = "";
        symbolDocFileDir = "";
        apiDocDataDirPath = "";
    }
}
