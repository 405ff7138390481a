/*
 * Starts a subprocess through a native library that is loaded when the class initializes.
 * execCommand turns the raw argument list and environment map into string arrays, each null when
 * its input is empty. It then passes them, along with the working directory and a new IOHandler
 * wrapping the callback, to the native execInSubprocess and drops that call's return value. envp
 * must be non-null, since isEmpty is called on it directly.
 */
package com.eldatia.whole_utils.processv3;

import logging.Logger;

import android.text.TextUtils;

import callback.ProcessCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.CollectionUtils;

/**
 * 子进程执行工具
 */
public class ProcessUtilsV3 {
    static {
        // Loading in the static block binds the native method before execCommand can first run; a
        // missing library makes the first use of the class throw.
        System.loadLibrary("whole-utils");
    }

    /**
     * 指定程序、环境变量，创建子进程
     *
     * @param processCallback 回调接口
     * @param command         命令
     * @param cmdArgList      程序命令参数列表，为空时传NULL
     * @param currentWorkDir  当前工作目录
     * @param envp            环境变量
     */
    public static void execCommand(String command, List cmdArgList, String currentWorkDir, HashMap envp, ProcessCallback processCallback) {
        Logger.i("ProcessUtilsV3", "execInSubprocess() called with: command = [" + command + "], " +
                "argList = [" + cmdArgList + "], cwd = [" + currentWorkDir + "], " +
                "envMap = [" + envp + "], processCallback = [" + processCallback + "]");

        // 命令参数列表
        String[] argArray = !CollectionUtils.isNullOrEmpty(cmdArgList) ?
                (String[]) cmdArgList.toArray(new String[0])
                :
                null;

        // Stays null when the map is empty, so the native side receives null rather than an empty
        // array.
        String[] envArray = null;
        if (!envp.isEmpty()) {
            final int mapSize = envp.size();

            // 环境变量列表
            envArray = new String[mapSize];

            int index = 0;
            // This cast is unchecked, so a non-String key or value in the raw map throws
            // ClassCastException on the assignments below.
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) envp.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null or empty key are skipped, which can leave unused slots at
                // the end of the array.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // Builds the key=value form; a null value becomes the text "null" through string
                // concatenation.
                envArray[index] = key + '=' + value;
                ++index;
            }

            // For example, three entries with one empty key fill only two slots, so the array is
            // trimmed from length 3 to 2 to drop the trailing null.
            if (index < mapSize) {
                // 缩容
                envArray = Arrays.copyOf(envArray, index);
            }
        }

        // A new IOHandler is made for each call, so a null callback still yields a handler that
        // only logs.
        execInSubprocess(command,
                argArray,
                currentWorkDir,
                envArray, new IOHandler(processCallback));
    }

    /**
     * 指定程序、环境变量，创建子进程
     *
     * @param path   程序路径
     * @param args   程序命令参数列表
     * @param cwd    当前工作目录
     * @param envp   环境变量数组列表
     * @param handle 回调接口
     */
    @SuppressWarnings({"JniMissingFunction", "UnusedReturnValue"})
    private static native
    int execInSubprocess(String path, String[] args, String cwd,
                         String[] envp, IOHandler handle);
}
