/*
 * Bridges a running subprocess to an optional ProcessCallback; an instance is passed to the native
 * execInSubprocess in ProcessUtilsV3. The output, error and finish methods log what they receive
 * and forward it to the callback when one exists. With a null callback they only log, and getInput
 * returns an empty string.
 */
package com.eldatia.whole_utils.processv3;

import logging.Logger;

import callback.ProcessCallback;

public class IOHandler {
    private static final String TAG = "IOHandler";
    /**
     * May be null; every method checks it before use.
     */
    private final ProcessCallback processCallback;

    public IOHandler(ProcessCallback callback) {
        processCallback = callback;
    }

    /**
     * @param output 输出信息
     */
    @SuppressWarnings("unused")
    public void doOutput(String output) {
        Logger.i(TAG, "doOutput() called with: output = [" + output + "]");
        if (processCallback != null) {
            // 这是个外部的回调
            processCallback.doOutput(output);
        }
    }

    /**
     * @param errorOutput 错误输出信息
     */
    @SuppressWarnings("unused")
    public void doErrorOutput(String errorOutput) {
        Logger.e(TAG, "doErrorOutput() called with: output = [" + errorOutput + "]");
        if (processCallback != null) {
            // 这是个外部的回调
            processCallback.doErrorOutput(errorOutput);
        }
    }

    /**
     * @return 需要输入
     */
    @SuppressWarnings("unused")
    public String getInput() {
        if (processCallback != null) {
            return processCallback.getInputData();
        }
        // With no callback the input is an empty string, not null.
        return "";
    }

    /**
     * 执行完成后
     *
     * @param exitCode       退出码
     * @param terminateCause 终止原因
     */
    @SuppressWarnings("unused")
    public void doFinish(int exitCode, int terminateCause, String errMsg) {
        // errMsg is only logged. The callback receives just the termination cause and exit code.
        Logger.i(TAG, "doFinish() called with: resCode = [" + exitCode + "], errCode = ["
                + terminateCause + "], errMsg = [" + errMsg + "]");
        // The callback takes the termination cause first and then the exit code, the reverse of
        // this method's parameter order.
        if (processCallback != null) {
            // 这是个外部的回调
            processCallback.onProcessExit(terminateCause, exitCode);
        }
    }
}
