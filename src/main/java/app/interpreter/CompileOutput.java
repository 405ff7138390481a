package app.interpreter;

/**
 * Outcome of installing a language environment: resultCode goes to the install events, code is
 * the text shown after the install failure message.
 */
public enum CompileOutput {
    NORMAL_INSTALL(0, "安装成功"),
    UPDATE_INSTALL(1, "更新成功"),
    HAS_INSTALLED(2, "已经安装"),
    IS_INSTALLING(3, "正在安装中"),
    IO_ERROR(4, "文件读写失败"),
    ERROR_DOWNLOAD_COMPILER_ORIGIN_FILE(5, "环境文件下载失败"),
    ENVIRONMENT_INIT_ERROR(6, "环境初始化失败");

    public final int resultCode;
    public final String code;

    CompileOutput(int resultCode, String code) {
        this.resultCode = resultCode;
        this.code = code;
    }
}
