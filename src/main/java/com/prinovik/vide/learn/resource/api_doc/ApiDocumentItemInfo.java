/*
 * Data item for one downloadable API document. Gson fills the annotated fields from the JSON keys
 * named in their annotations, and the no-argument constructor starts every string as empty.
 */
package com.prinovik.vide.learn.resource.api_doc;

import com.google.gson.annotations.SerializedName;

import app.remotedata.DataItemInfo;

/**
 * 一个API文档下载信息。
 */
public final class ApiDocumentItemInfo extends DataItemInfo {
    @SerializedName("root_file_name")
    public final String rootFileName;
    @SerializedName("symbol_doc_file_dir")
    public final String symbolDocFileDir;
    @SerializedName("apiDocDataDirPath")
    public String apiDocDataDirPath;

    public ApiDocumentItemInfo() {
        rootFileName = "";
        symbolDocFileDir = "";
        apiDocDataDirPath = "";
    }
}
