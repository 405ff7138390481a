/*
 * Describes one explorer row and can be written to a Parcel. writeToParcel writes name, path and
 * type, and CREATOR reads them back in that same order; the two must stay in step.
 */
package explorer;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One row of the file explorer: a file (type 0) or a directory (type 1), by name and path.
 * PARENT_DIR is the ".." row that leads one directory up.
 */
public final class FileEntry implements Parcelable {

    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIR = 1;

    /**
     * Uses ".." as both name and path. An entry read back from a Parcel is a new object with equal
     * fields, not this same instance.
     */
    public static final FileEntry PARENT_DIR = new FileEntry("..", "..", TYPE_DIR);

    public final String name;
    public final String path;
    public final int type;

    public FileEntry(File file) {
        // Takes the absolute path. Anything that is not a directory when the entry is made, a
        // missing file included, becomes TYPE_FILE.
        this(file.getName(), file.getAbsolutePath(), file.isDirectory() ? TYPE_DIR : TYPE_FILE);
    }

    public FileEntry(String name, String path, int type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(type);
    }

    public static final Creator<FileEntry> CREATOR = new Creator<FileEntry>() {
        @Override
        public FileEntry createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads match the write order: name,
            // path, type.
            return new FileEntry(source.readString(), source.readString(), source.readInt());
        }

        @Override
        public FileEntry[] newArray(int size) {
            return new FileEntry[size];
        }
    };

    @Override
    public String toString() {
        return "FileEntry(name=" + name + ", path=" + path + ", type=" + type + ")";
    }
}
