package app.share;

import android.os.Environment;

import java.io.File;

import app.core.AppContext;

public final class ShareImageFiles {
    public static final File imageFile;

    static {
        // With a null parent, File treats the name as a relative path.
        File externalDir = AppContext.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String externalPath = externalDir != null ? externalDir.getAbsolutePath() : null;
        imageFile = new File(externalPath, "code_file_" + "item" + ".jpg");
    }
}
