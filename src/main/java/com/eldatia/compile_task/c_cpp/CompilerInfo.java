package com.eldatia.compile_task.c_cpp;

import androidx.annotation.Keep;

import l3.b_2;

/**
 * 编译器信息
 */
@Keep
public final class CompilerInfo {
    @b_2("abi")
    private final String abi;

    public CompilerInfo() {
        // Starts empty, so getAbi returns an empty string rather than null when nothing else sets
        // it.
        abi = "";
    }

    // ~ getter方法 ~

    public final String getAbi() {
        return abi;
    }
}
