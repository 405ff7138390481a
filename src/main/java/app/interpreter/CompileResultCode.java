package app.interpreter;

/**
 * Outcome of a compile or interpret task. messageFormat takes the language's name and is put
 * before the task's error text.
 */
public enum CompileResultCode {
    NO_ERROR(0, ""),
    SRC_FILE_IS_EMPTY(1, "%s源文件为空"),
    ENV_NOT_INSTALLED(2, "%s环境未安装"),
    SOURCE_CODES_SAVE_FAILED(3, "%s源代码保存失败"),
    ENV_INSTALL_FAILED(4, "%s环境安装失败："),
    COMPILER_ERROR(5, "%s编译错误：\n"),
    INVALID_PROJECT(6, "%s项目无效");

    public final int code;
    public final int value;
    public final String messageFormat;

    CompileResultCode(int code, String messageFormat) {
        this.code = code;
        this.value = code;
        this.messageFormat = messageFormat;
    }
}
