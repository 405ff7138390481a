package app.share;

import java.io.File;

public final class ShareImageFiles {
    public static final File imageFile;

    static {
        // With a null parent, File treats the name as a relative path.
        String externalPath = j1.a_2.m() ? j1.a_2.n.getAbsolutePath() : null;
        imageFile = new File(externalPath, "code_file_" + "item" + ".jpg");
    }
}
