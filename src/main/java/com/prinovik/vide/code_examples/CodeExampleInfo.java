/*
 * Item info that reads the code example directory path from its extras and returns "" when that
 * extra is absent.
 */
package com.prinovik.vide.code_examples;

import app.remotedata.DataItemInfo;

public final class CodeExampleInfo extends DataItemInfo {
    // 代码示例的完整目录路径
    public final String getCodeExampleDirPath() {
        Object dirPath = getExtra("code_example_dir_path");
        return dirPath != null ? dirPath.toString() : "";
    }
}
