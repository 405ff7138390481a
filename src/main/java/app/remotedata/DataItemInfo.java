/*
 * Carries the metadata of one remote data item: download address, expected length, version, the
 * highest app version it targets, its local path and extra values. Gson reads and writes it
 * through the SerializedName keys. equals and hashCode compare only the id, file address, local
 * path, version code, version name and extra map, so the length, maxAppVersionCode, needUnpackage
 * and downloaded never make two infos differ.
 */
package app.remotedata;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Describes one remote data item. Each SerializedName is the key the field is stored under, so renaming
 * a Java field keeps its stored key but changing a SerializedName value does not.
 */
public abstract class DataItemInfo {
    @SerializedName("dataId")
    public final int dataId;

    @SerializedName("dataFileUrl")
    public final String dataFileUrl;

    @SerializedName("dataFileLength")
    public final long dataFileLength;

    @SerializedName("versionCode")
    public final int versionCode;

    @SerializedName("versionName")
    public final String versionName;

    @SerializedName("maxAppVersionCode")
    public final int maxAppVersionCode;

    // 可以映射后存进MMKV（和其他属性一起）
    @SerializedName("needUnpackageOriginFile")
    public boolean needUnpackage;

    @SerializedName("dataFileLocalPath")
    public String dataFileLocalPath;

    @SerializedName("extraData")
    public final ConcurrentHashMap<String, Object> extraData;

    // 不参与序列化，不参与Info equal判断，不会存到MMKV。
    public transient volatile boolean downloaded;

    public DataItemInfo() {
        // Placeholders until real values are set: -1 for the id, length and version code, empty
        // strings for text, and Integer.MAX_VALUE so that every app version code is at or below
        // maxAppVersionCode.
        this.dataId = DATA_ID_NOT_ASSIGNED;

        this.dataFileUrl = "";
        this.dataFileLength = -1L;
        this.versionCode = -1;
        this.versionName = "";
        this.maxAppVersionCode = Integer.MAX_VALUE;
        this.dataFileLocalPath = "";

        this.extraData = new ConcurrentHashMap<>();
    }

    /**
     * Returns null for an absent key; a null key throws NullPointerException because
     * ConcurrentHashMap allows no null keys.
     */
    public final Object getExtra(String extraDataKey) {
        return extraData.get(extraDataKey);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof DataItemInfo) {
            DataItemInfo info = (DataItemInfo) other;
            return dataId == info.dataId && Intrinsics.areEqual(dataFileUrl, info.dataFileUrl)
                    && Intrinsics.areEqual(dataFileLocalPath, info.dataFileLocalPath)
                    && versionCode == info.versionCode && Intrinsics.areEqual(versionName, info.versionName)
                    && Intrinsics.areEqual(extraData, info.extraData);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(dataId, dataFileUrl, dataFileLocalPath, versionCode, versionName, extraData);
    }

    public static final int DATA_ID_NOT_ASSIGNED = -1;
}
