/*
 * Parcelable record of one chosen image: a source path, an optional compressed path and a
 * sourceImage flag. ImageAdapter.getSelectedImages builds instances from source paths only, and
 * the Parcel constructor and writeToParcel round-trip all three fields.
 */
package app.imageselect;

import android.os.Parcel;
import android.os.Parcelable;

public final class SelectedImage implements Parcelable {

    public String compressFilePath;

    public String srcFilePath;

    public boolean sourceImage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here has to match the Parcel constructor: srcFilePath, compressFilePath, then
        // sourceImage.
        dest.writeString(srcFilePath);
        dest.writeString(compressFilePath);
        // The boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte((byte) (sourceImage ? 1 : 0));
    }

    public static final Creator<SelectedImage> CREATOR = new Creator() {
        @Override
        public SelectedImage createFromParcel(Parcel source) {
            return new SelectedImage(source);
        }

        @Override
        public SelectedImage[] newArray(int size) {
            return new SelectedImage[size];
        }
    };

    public SelectedImage(Parcel in) {
        this.srcFilePath = in.readString();
        this.compressFilePath = in.readString();
        this.sourceImage = in.readByte() != 0;
    }

    /**
     * Built from a path alone: no compressed path and sourceImage true.
     */
    public SelectedImage(String srcFilePath) {
        this.srcFilePath = srcFilePath;
        this.compressFilePath = null;
        this.sourceImage = true;
    }

    /**
     * The output labels compressFilePath as compressFileOutputPath.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{")
                .append("sourceImage: ")
                .append(sourceImage)
                .append(", srcFilePath: ")
                .append(srcFilePath)
                .append(", compressFileOutputPath: ")
                .append(compressFilePath)
                .append("}");
        return builder.toString();
    }
}
