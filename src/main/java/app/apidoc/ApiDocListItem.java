/*
 * Holds one entry of the API document list, filled from the JSON keys doc_id, doc_name,
 * doc_language and doc_zip_file_info_url. It can be passed between Android components as a
 * Parcelable. writeToParcel and the creator must keep the same field order: one int followed by
 * three strings.
 */
package app.apidoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import common.AppUtils;

/**
 * API文档列表项
 */
public final class ApiDocListItem implements Parcelable {

    /**
     * -1 marks an item whose id was never set; findRepository compares this id with a language
     * code.
     */
    @SerializedName("doc_id")
    public int docId = -1;

    @SerializedName("doc_name")
    public String docName = "";

    @SerializedName("doc_language")
    public String docLanguage = "";

    /**
     * This address is also the key under which ApiDocRepository keeps the item's repository, and
     * it is resolved against the list address when it is relative.
     */
    @SerializedName("doc_zip_file_info_url")
    public String docZipFileInfoUrl = "";

    public static final ApiDocListItemCreator CREATOR = new ApiDocListItemCreator();

    @Override
    public final int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        AppUtils.checkNotNullParameter("parcel", parcel);
        parcel.writeInt(this.docId);
        parcel.writeString(this.docName);
        parcel.writeString(this.docLanguage);
        parcel.writeString(this.docZipFileInfoUrl);
    }

    /**
     * ApiDocListItem的Parcelable创建器
     */
    public static final class ApiDocListItemCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel parcel) {
            AppUtils.checkNotNullParameter("parcel", parcel);
            ApiDocListItem apiDocListItem = new ApiDocListItem();
            apiDocListItem.docId = parcel.readInt();
            String readString = parcel.readString();
            // A null string read back becomes empty, so the fields stay non-null as their defaults
            // are.
            if (readString == null) {
                readString = "";
            }
            apiDocListItem.docName = readString;
            String readString2 = parcel.readString();
            if (readString2 == null) {
                readString2 = "";
            }
            apiDocListItem.docLanguage = readString2;
            String readString3 = parcel.readString();
            apiDocListItem.docZipFileInfoUrl = readString3 != null ? readString3 : "";
            return apiDocListItem;
        }

        @Override
        public final Object[] newArray(int i) {
            // Makes a typed array of the requested length for the platform to fill with rebuilt
            // items.
            return new ApiDocListItem[i];
        }
    }
}
