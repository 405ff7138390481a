/*
 * Data model for one code example, filled by Gson from the JSON keys named in SerializedName. It
 * holds a title, tags, a difficulty, a description file name and the sample file names for C, C++,
 * Java and Python.
 */
package com.prinovik.vide.code_examples;

import java.util.LinkedList;

import com.google.gson.annotations.SerializedName;

import app.remotedata.LoadedData;

public final class CodeExample extends LoadedData {
    /**
     * 该目录的路径
     */
    public String directoryPath = "";

    @SerializedName("title")
    public final String title;                                 // 标题

    @SerializedName("tags")
    public final LinkedList<String> tags;                      // 标签

    @SerializedName("difficulty")
    public final int difficulty;                               // 难度

    @SerializedName("describeFileName")
    public final String describeFileName;                      // 描述文件名

    @SerializedName("cCodeFileName")
    public final String cCodeFileName;                         // C示例代码文件名

    @SerializedName("cppCodeFileName")
    public final String cppCodeFileName;                       // C++示例代码文件名

    @SerializedName("javaCodeFileName")
    public final String javaCodeFileName;                      // Java示例代码文件名

    @SerializedName("pythonCodeFileName")
    public final String pythonCodeFileName;                    // Python示例代码名

    /**
     * Gson builds the object with this constructor and then overwrites only the fields whose keys
     * are in the JSON. An entry without "cCodeFileName" therefore keeps "example.c", and one
     * without "difficulty" keeps 1.
     */
    public CodeExample() {
        title = "";
        tags = new LinkedList<>();
        difficulty = 1;
        describeFileName = "exampleDescribe.md";
        cCodeFileName = "example.c";
        cppCodeFileName = "example.cpp";
        javaCodeFileName = "example.java";
        pythonCodeFileName = "example.py";
    }
}
