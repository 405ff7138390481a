/*
 * Problem description loaded through Gson. The annotated fields hold the id, title, version and
 * download URLs for its description, its per-language template code and its test data. The plain
 * fields hold local paths, and the transient ones hold template text in memory and a status. The
 * instance initializer sets every field to an empty string, -1 or DOWNLOADING, so values missing
 * from the JSON keep those defaults. Equality and hashing use only problemId, so two instances
 * with the same id count as one in sets and map keys.
 */
package com.prinovik.vide.problem_judge.problem;

import java.util.LinkedList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * 题目模板类。
 */
public final class Problem {

    @SerializedName("id")
    public final int problemId;

    @SerializedName("title")
    public final String title;

    @SerializedName("describeFileUrl")
    public final String describeFileUrl;

    @SerializedName("versionCode")
    public final int versionCode;

    @SerializedName("cTemplateCodeFileUrl")
    public final String cTemplateCodeFileUrl;
    @SerializedName("cppTemplateCodeFileUrl")
    public final String cppTemplateCodeFileUrl;
    @SerializedName("javaTemplateCodeFileUrl")
    public final String javaTemplateCodeFileUrl;
    @SerializedName("pythonTemplateCodeFileUrl")
    public final String pythonTemplateCodeFileUrl;
    @SerializedName("javascriptTemplateCodeFileUrl")
    public final String javascriptTemplateCodeFileUrl;
    @SerializedName("caseDataFileUrl")
    public final String caseDataFileUrl;

    /**
     * Unannotated local paths and URL, filled after loading rather than read from the JSON keys
     * above.
     */
    public String problemUrl;
    public String problemSaveDir;
    public String describeFilePath;
    public String caseDataZipPath;
    public String problemContentPath;
    public String cTemplatePath;
    public String cppTemplatePath;
    public String javaTemplatePath;
    public String pythonTemplatePath;

    /** The language templates' text, read from the template files when the problem is solved. */
    public transient String cCode = "";
    public transient String cppCode = "";
    public transient String javaCode = "";
    public transient String pythonCode = "";

    /**
     * 此题的状态。
     */
    public transient volatile ProblemStatus status;

    {
        problemId = -1;
        title = "";
        describeFileUrl = "";
        new LinkedList<>();
        versionCode = -1;
        cTemplateCodeFileUrl = "";
        cppTemplateCodeFileUrl = "";
        javaTemplateCodeFileUrl = "";
        pythonTemplateCodeFileUrl = "";
        javascriptTemplateCodeFileUrl = "";
        caseDataFileUrl = "";
        problemUrl = "";
        problemSaveDir = "";
        describeFilePath = "";
        caseDataZipPath = "";
        problemContentPath = "";
        cTemplatePath = "";
        cppTemplatePath = "";
        javaTemplatePath = "";
        pythonTemplatePath = "";
        status = ProblemStatus.DOWNLOADING;
    }

    public enum ProblemStatus {
        /**
         * 可以使用的题目。
         */
        USABLE,
        /**
         * 正在下载中的题目，还不能使用。
         */
        DOWNLOADING,
        /**
         * 无法使用的题目。
         */
        UNUSABLE

    }

    /**
     * Compares ids only, so titles, versions and paths may differ between equal problems.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Problem) {
            return problemId == ((Problem) obj).problemId;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(problemId);
    }
}
