/*
 * Points in app startup at which the registered startup tasks run, with one task list per stage.
 */
package app.launch;

/**
 * 启动模式
 * 抽象启动时发生的任务
 */
public enum StartupStage {
    ATTACH_BASE_CONTEXT,

    ON_CREATE_BEFORE_ROOT_TEST,

    ON_CREATE_AFTER_ROOT_TEST,

    AFTER_AGREE_PRIVACY
}
