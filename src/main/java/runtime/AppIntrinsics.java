package runtime;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.AppContext;

/** The app's external files folder, unpacking a downloaded zip, and joining resource addresses. */
public final class AppIntrinsics {
    /** The app's external files folder, or null when there is none. */
    public static final File externalFilesDir = findExternalFilesDir();

    private static File findExternalFilesDir() {
        Context context = AppContext.context;
        return context == null ? null : context.getExternalFilesDir(null);
    }

    public static boolean hasExternalStorage() {
        return externalFilesDir != null;
    }

    /** Unpacks the zip file's entries into dir; an entry that would leave dir is refused. */
    public static void moveFile(File zipFile, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zipFile))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside its folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }

    /** An absolute address is kept; a relative one is joined to the base folder's address. */
    public static String tryCombineStaticResUrl(String baseUrl, String url) {
        if (url.contains("://")) {
            return url;
        }
        return baseUrl.endsWith("/") ? baseUrl + url : baseUrl + "/" + url;
    }
}
