package dialog;

import java.io.File;

/** The local file picker's row (see {@link filepick.FileItem}) under the name the scan result case uses. */
public class FileListItem extends filepick.FileItem {
    public FileListItem(File file) {
        super(file);
    }
}
