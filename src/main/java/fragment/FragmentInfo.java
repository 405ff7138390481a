/*
 * Carries one detail tab through a Parcel: its kind, title, optional file and language.
 * writeToParcel and createFromParcel must handle these fields in the same order.
 */
package fragment;

import android.os.Parcel;
import android.os.Parcelable;

import app.interpreter.CompilerLanguage;

import java.io.File;

/**
 * One page of the code-example detail tabs: kind 0 is the markdown description, any other kind a
 * code file in the given language.
 */
public final class FragmentInfo implements Parcelable {

    public static final Creator<FragmentInfo> CREATOR = new Creator<FragmentInfo>() {
        @Override
        public FragmentInfo createFromParcel(Parcel in) {
            // Reads the fields in the exact order writeToParcel writes them: an int, the title,
            // the path, then the language. Reordering either side corrupts every later field.
            int kind = in.readInt();
            String title = in.readString();
            String path = in.readString();
            CompilerLanguage language = in.readParcelable(CompilerLanguage.class.getClassLoader());
            // A null path, written when there was no file, comes back as a null file rather than a
            // File built from null.
            return new FragmentInfo(kind, title, path == null ? null : new File(path), language);
        }

        @Override
        public FragmentInfo[] newArray(int size) {
            return new FragmentInfo[size];
        }
    };

    public final int kind;
    public final String title;
    public final File file;
    public final CompilerLanguage language;

    public FragmentInfo(int kind, String title, File file, CompilerLanguage language) {
        this.kind = kind;
        this.title = title;
        this.file = file;
        this.language = language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kind);
        dest.writeString(title);
        // The file is flattened to its absolute path, so a relative file comes back as an absolute
        // one.
        dest.writeString(file == null ? null : file.getAbsolutePath());
        dest.writeParcelable(language, flags);
    }
}
