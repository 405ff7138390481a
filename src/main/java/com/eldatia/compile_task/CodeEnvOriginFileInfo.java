package com.eldatia.compile_task;

import app.remotedata.DataItemInfo;

/**
 * 原始文件的信息
 */
public final class CodeEnvOriginFileInfo extends DataItemInfo {
}
