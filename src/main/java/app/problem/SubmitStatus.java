package app.problem;

/**
 * 题目评测状态
 */
public enum SubmitStatus {
    /**
     * 通过
     */
    ACCEPT,
    /**
     * 不通过
     */
    NOT_ACCEPT,
    /**
     * 从未尝试
     */
    NOT_TRY,
}
