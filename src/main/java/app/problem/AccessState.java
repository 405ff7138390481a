package app.problem;

/**
 * 题目访问权限枚举
 */
public enum AccessState {
    /**
     * 可以访问
     */
    CAN_ACCESS,

    /**
     * 不可以访问
     */
    CANNOT_ACCESS
}
