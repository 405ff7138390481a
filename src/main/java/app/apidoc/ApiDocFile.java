/*
 * Wraps the local entry HTML file of unpacked API documents as loaded data.
 */
package app.apidoc;

import app.remotedata.LoadedData;

import java.io.File;

/**
 * 本地API文档的入口HTML文件
 */
public final class ApiDocFile extends LoadedData {

    public final File file;

    public ApiDocFile(File file) {
        this.file = file;
    }
}
