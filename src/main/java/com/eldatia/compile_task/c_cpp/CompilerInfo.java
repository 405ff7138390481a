/*
 * A Gson-mapped holder for a compiler's abi, read from the JSON key abi and kept through shrinking
 * by @Keep.
 */
package com.eldatia.compile_task.c_cpp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 编译器信息
 */
@Keep
public final class CompilerInfo {
    @SerializedName("abi")
    private final String abi;

    public CompilerInfo() {
        // If the JSON omits abi, this default leaves it as an empty string rather than null.
        abi = "";
    }

    // ~ getter方法 ~

    public final String getAbi() {
        return abi;
    }
}
