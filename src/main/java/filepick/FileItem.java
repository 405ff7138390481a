package filepick;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the local file picker: the file, whether it is selected, and its last-modified time
 * shown beside the size.
 */
public class FileItem {
    public final File file;
    public boolean selected;
    public final String extraInfo;

    public FileItem(File file) {
        this.file = file;
        this.extraInfo = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
    }
}
