/*
 * Describes an available app update, filled in by Gson from fields named versionName, packageUrl,
 * updateLog, versionCode and forceUpdate, and read through getters. canUpdate decides whether the
 * update is newer than the running build.
 */
package com.prinovik.vide.selfupdate;

import androidx.annotation.Keep;

import app.config.GlobalRefs;

import com.google.gson.annotations.SerializedName;

@Keep
public final class VersionUpdateInfo {

    @SerializedName("versionName")
    private final String newVersionName;

    @SerializedName("packageUrl")
    private final String packageUrl;

    @SerializedName("updateLog")
    private final String updateLog;

    @SerializedName("versionCode")
    private int newVersionCode;

    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    /**
     * The string fields start as "" so they are non-null when the JSON omits them; Gson overwrites
     * them by reflection even though they are final.
     */
    public VersionUpdateInfo() {
        this.newVersionName = "";
        this.packageUrl = "";
        this.updateLog = "";
    }

    /**
     * Only a strictly higher code counts: installed 41 against 42 gives true, while 42 against 42
     * gives false.
     */
    public final boolean canUpdate() {
        int currentVersionCode = GlobalRefs.channelSource.getVersionCode();
        return currentVersionCode < newVersionCode;
    }

    public final boolean getForceUpdate() {
        return forceUpdate;
    }

    public final int getNewVersionCode() {
        return newVersionCode;
    }

    public final String getNewVersionName() {
        return newVersionName;
    }

    public final String getPackageUrl() {
        return packageUrl;
    }

    public final String getUpdateLog() {
        return updateLog;
    }
}
