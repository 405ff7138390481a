/*
 * Holds one fixed JPEG path in the share image directory, resolved once when the class loads.
 */
package app.share;

import java.io.File;

import app.config.WholeConfig;

public final class ShareImageFiles {
    public static final File imageFile;

    static {
        String externalPath = WholeConfig.shareImageDirPath;
        imageFile = new File(externalPath, "code_file_" + "item" + ".jpg");
    }
}
