/*
 * Persisted record of one solution submission, stored through LitePal with the problem id,
 * language code, submitted code, status name and creation time. The language and status are stored
 * as a code and an enum name and converted back into objects on every getter call.
 * getCommitTimeDisplay builds a short timestamp that leaves out the year when it matches the
 * current year. It also leaves out month and day when the commit was made today, and it always
 * ends in hours and minutes.
 */
package com.prinovik.vide.problem_judge.commit;

import androidx.annotation.NonNull;

import app.interpreter.CompilerLanguage;

import app.problem.CommitStatus;

import org.litepal.crud.LitePalSupport;

import common.AppUtils;

import kotlin.text.StringsKt;

/**
 * 提交记录shili。
 */
public final class CommitItem extends LitePalSupport {
    private int problemId;  // 题目编号
    /**
     * Holds the CommitStatus constant's name and is read back with valueOf, so renaming a constant
     * makes stored rows with the old name throw when read.
     */
    private String commitStatusName;
    private int languageCode;
    private String codes; // 交的代码。
    /**
     * Taken from the clock when the object is created, including through the no-argument
     * constructor.
     */
    private final long commitTime;

    {
        problemId = -1;
        languageCode = CompilerLanguage.defaultLanguage.code;
        codes = "";
        // Defaults used by the no-argument constructor: no problem, the default compiler language,
        // empty code and an ACCEPT status.
        commitStatusName = "ACCEPT";
        commitTime = System.currentTimeMillis();
    }

    public CommitItem(int problemId, @NonNull CompilerLanguage language,
                      @NonNull String codes, @NonNull CommitStatus commitStatus) {
        this.problemId = problemId;
        this.languageCode = language.code;
        this.codes = codes;
        this.commitStatusName = commitStatus.name();
    }

    public CommitItem() {}

    /**
     * @return 题目编号。
     */
    public final int getProblemId() {
        return problemId;
    }

    /**
     * @return 本次提交的代码。
     */
    @NonNull
    public final String getCodes() {
        return codes;
    }

    /**
     * @return 本次提交的代码的语言。
     */
    @NonNull
    public final CompilerLanguage getLanguage() {
        return CompilerLanguage.fromType(languageCode);
    }

    /**
     * @return 本次提交的状态。
     */
    @NonNull
    public final CommitStatus getCommitStatus() {
        return CommitStatus.valueOf(commitStatusName);
    }

    /**
     * @return 提交时间，本地时间long形式。
     */
    public final long getCommitTime() {
        return commitTime;
    }

    /**
     * @return 提交时间的显示字符串。
     */
    @NonNull
    public final String getCommitTimeDisplay() {
        final StringBuilder resStr = new StringBuilder();

        // dd and dd2 hold the commit year and the current year; hh and hh2 below hold days of the
        // month.
        final int dd = AppUtils.getYear(commitTime);
        final int dd2 = AppUtils.getYear(System.currentTimeMillis());
        if (dd != dd2)
            resStr.append(dd).append('-');

        final int MM = AppUtils.getMonth(commitTime);
        final int MM2 = AppUtils.getMonth(System.currentTimeMillis());
        final int hh = AppUtils.getDay(commitTime);
        final int hh2 = AppUtils.getDay(System.currentTimeMillis());
        // Month and day are added whenever the year or the date differs from now. A commit from
        // today shows only hour:minute, one from an earlier day this year shows month-day
        // hour:minute, and one from another year shows year-month-day hour:minute.
        if (dd != dd2 || MM != MM2 || hh != hh2)
            resStr.append(AppUtils.padNumber(MM)).append('-').append(AppUtils.padNumber(hh)).append(' ');

        final String hhmmss = AppUtils.formatDateTime(commitTime);
        // The hour is the text between the first space and the first colon of formatDateTime's
        // result; with no space it stays -1 and is still padded and printed.
        int spaceIndex = StringsKt.indexOf(hhmmss, ' ', 0, false);
        int colonIndex1 = StringsKt.indexOf(hhmmss, ':', 0, false);
        int h = -1;
        if (spaceIndex != -1) { // 找到了空格。
            h = Integer.parseInt(hhmmss.substring(spaceIndex + 1, colonIndex1));
        }
        resStr.append(AppUtils.padNumber(h)).append(':');
        // The minute is everything after the first colon, so parseInt succeeds only when that tail
        // is just the minute digits; with no colon the minute stays -1.
        final String hhmmss2 = AppUtils.formatDateTime(commitTime);
        int colonIndex2 = StringsKt.indexOf(hhmmss2, ':', 0, false);
        int mm = -1;
        if (colonIndex2 != -1) { // 找到了冒号。
            mm = Integer.parseInt(hhmmss2.substring(colonIndex2 + 1));
        }
        resStr.append(AppUtils.padNumber(mm));

        return resStr.toString();
    }

    /**
     * @return 此次提交结果是否是全部正确。
     */
    public final boolean isAccept() {
        // Goes through getCommitStatus, so the stored name is parsed again on every call.
        return getCommitStatus() == CommitStatus.ACCEPT;
    }
}
