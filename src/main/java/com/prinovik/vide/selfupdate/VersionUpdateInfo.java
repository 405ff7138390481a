package com.prinovik.vide.selfupdate;

import androidx.annotation.Keep;

import app.config.GlobalRefs;

import l3.b_2;

@Keep
public final class VersionUpdateInfo {

    @b_2("versionName")
    private final String newVersionName;

    @b_2("packageUrl")
    private final String packageUrl;

    @b_2("updateLog")
    private final String updateLog;

    @b_2("versionCode")
    private int newVersionCode;

    @b_2("forceUpdate")
    private boolean forceUpdate;

    /**
     * The three text fields start as empty strings; the version code starts at 0 and forceUpdate
     * at false, the Java defaults.
     */
    public VersionUpdateInfo() {
        this.newVersionName = "";
        this.packageUrl = "";
        this.updateLog = "";
    }

    /**
     * True only when the running build's code is strictly lower, e.g. current 41 and offered 42
     * gives true, while equal codes give false.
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
