/*
 * Wraps java.io file operations in helpers that accept null and report failure by returning null
 * or false and logging, rather than throwing. Many alternate names forward to one implementation
 * each. Reads and writes share one private read and copy path and use UTF-8. The asynchronous
 * variants queue that same work on one background executor, so they run one at a time in the order
 * submitted and call back on that thread. Deleting, granting permissions and walking recurse into
 * directories, and createSymbolicLinks builds on readText, ensureParentDir and delete.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.Dimens;
import app.log.Logger;

/**
 * File helpers: existence checks, creating and deleting files and directories, file names,
 * reading and writing text (in place or on a background thread), walking directories and
 * file permissions.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";
    /**
     * One thread runs every readText(callback, path) and writeFileAsync task in the order
     * submitted, so a write queued before a read of the same path finishes first. Results are not
     * moved back to the main thread.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /** Flags of the last download check (kept for its reader). */
    public static int flags;

    private FileUtils() {
    }

    // ---- callbacks ----

    /** The result of a text read; each implementer overrides one of the name pairs. */
    public interface ReadCallback {
        /**
         * The success names chain from onSuccess to onLoaded to onFileRead. Overriding any one of
         * them receives the call, and overriding an earlier one cuts off the later ones.
         */
        default void onSuccess(String path, String text) {
            onLoaded(path, text);
        }

        default void onLoaded(String path, String text) {
            onFileRead(path, text);
        }

        default void onFileRead(String path, String text) {
        }

        /**
         * Failures chain the same way, from onError to onLoadFailed to onFileReadError, and the
         * last one does nothing by default.
         */
        default void onError(String path, Exception e) {
            onLoadFailed(path, e);
        }

        default void onLoadFailed(String path, Exception e) {
            onFileReadError(path, e);
        }

        default void onFileReadError(String path, Exception e) {
        }
    }

    public interface WriteCallback {
        void onSaved(String path, String text);

        /**
         * Receives the text that was not written, along with the cause.
         */
        void onSaveFailed(String path, String text, Throwable e);
    }

    /** Told of each file a walk meets; returning true ends the walk. */
    public interface FileCallback {
        /**
         * Called for files only; traverse recurses into directories instead of passing them here.
         */
        boolean onFile(File file);
    }

    public interface Filter {
        boolean accept(File file);
    }

    /**
     * Both methods do nothing by default, so a subclass overrides only the outcome it needs.
     * writeStreamToFile calls at most one of them per call.
     */
    public abstract static class CopyCallback {
        public void onSuccess(String outputFilePath) {
        }

        public void onError(Exception e) {
        }
    }

    // ---- checks ----

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String path) {
        // A null or empty path counts as missing without touching the file system.
        return !isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean fileExists(File file) {
        return exists(file);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(File file) {
        return exists(file);
    }

    public static boolean pathExists(String path) {
        return exists(path);
    }

    public static boolean isPathExists(String path) {
        return exists(path);
    }

    public static boolean isFile(File file) {
        return file != null && file.isFile();
    }

    public static boolean isExistingFile(String path) {
        return !isEmpty(path) && isFile(new File(path));
    }

    public static boolean isFileValid(File file) {
        return isFile(file);
    }

    public static boolean isDirectory(File file) {
        return file != null && file.isDirectory();
    }

    public static boolean isDir(File file) {
        return isDirectory(file);
    }

    public static boolean isDirExists(File file) {
        return isDirectory(file);
    }

    public static boolean isExistingDir(File file) {
        return isDirectory(file);
    }

    public static boolean isNonEmptyFile(String path) {
        // Directories and zero-length files both fail; the path must be a regular file with at
        // least one byte.
        return isExistingFile(path) && new File(path).length() > 0;
    }

    /** True for a missing directory and for one with nothing in it. */
    public static boolean isMissingOrEmpty(File dir) {
        // File.list returns null both for a path that is not a directory and for one that can't be
        // read, so both count as empty.
        String[] names = dir == null ? null : dir.list();
        return names == null || names.length == 0;
    }

    public static boolean isEmptyDirectory(File dir) {
        return isMissingOrEmpty(dir);
    }

    public static boolean isPathValid(String path) {
        return exists(path);
    }

    public static boolean isValidPath(String path) {
        return exists(path);
    }

    public static boolean isValidFilePath(String path) {
        // Checks only that the path is non-empty and is not an existing directory, so a path to a
        // file not yet created passes.
        return !isEmpty(path) && !new File(path).isDirectory();
    }

    // ---- create ----

    /** Creates the directory and its parents; returns it, or null when it can't be made. */
    public static File mkdirs(File dir) {
        if (dir == null) return null;
        // mkdirs returns false when the directory already exists, so isDirectory is tested first.
        // A regular file already at dir makes both false, which gives null.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static String createDir(String path) {
        // Returns the absolute path of the directory, or null for an empty path or when it can't
        // be made.
        return isEmpty(path) ? null : createDir(new File(path));
    }

    public static String createDir(File dir) {
        File made = mkdirs(dir);
        return made == null ? null : made.getAbsolutePath();
    }

    public static File createDirs(File dir) {
        return mkdirs(dir);
    }

    public static File createDirectory(File dir) {
        return mkdirs(dir);
    }

    public static File ensureDir(File dir) {
        return mkdirs(dir);
    }

    public static File ensureDirectory(File dir) {
        return mkdirs(dir);
    }

    public static File makeDirs(String path) {
        return isEmpty(path) ? null : mkdirs(new File(path));
    }

    public static boolean ensureParentDir(File file) {
        // getAbsoluteFile gives a bare name like "a.txt" a parent, the working directory, instead
        // of null. A null parent then means the file sits at the root, where nothing needs making.
        File parent = file.getAbsoluteFile().getParentFile();
        return parent == null || mkdirs(parent) != null;
    }

    public static boolean createParentDirs(File file) {
        return ensureParentDir(file);
    }

    /** Creates the file (and its parent directories) if missing; returns it, or null on failure. */
    public static File createFile(File file) {
        if (file == null) return null;
        // An existing regular file is returned untouched. A directory at the path falls through,
        // createNewFile returns false, and the final isFile check gives null.
        if (file.isFile()) return file;
        try {
            if (ensureParentDir(file) && file.createNewFile()) return file;
        } catch (IOException | SecurityException e) {
            Logger.warn(TAG, "createFile " + file + ": " + e);
        }
        // This also covers createNewFile returning false because the file appeared between the
        // checks; the file is still returned then.
        return file.isFile() ? file : null;
    }

    public static File createFile(String path) {
        return isEmpty(path) ? null : createFile(new File(path));
    }

    public static File ensureFile(File file) {
        return createFile(file);
    }

    public static File ensureFile(String path) {
        return createFile(path);
    }

    public static boolean ensureFileExists(File file) {
        return createFile(file) != null;
    }

    // ---- delete ----

    /** Deletes a file, or a directory with everything in it; true when nothing is left. */
    public static boolean delete(File file) {
        // A missing file counts as success, so deleting twice returns true both times.
        if (file == null || !file.exists()) return true;
        // A symbolic link to a directory is not descended into, so only the link is removed and
        // its target's contents stay. cleanDirectory's result is ignored because the final exists
        // check decides the answer.
        if (file.isDirectory() && !isSymlink(file)) cleanDirectory(file);
        // If delete reports failure but the file is gone anyway, the call still succeeds.
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    private static boolean isSymlink(File file) {
        try {
            // lstat reads the directory entry itself rather than following a link, and S_ISLNK
            // tests its mode bits.
            return android.system.OsConstants.S_ISLNK(android.system.Os.lstat(file.getPath()).st_mode);
        } catch (Exception e) {
            // An entry that can't be inspected is treated as a link, so delete removes only that
            // entry and never recurses into it.
            return true;
        }
    }

    public static boolean deleteFile(String path) {
        // A null or empty path counts as already deleted.
        return isEmpty(path) || delete(new File(path));
    }

    public static boolean deleteQuietly(File file) {
        return delete(file);
    }

    public static boolean deleteDirectory(File dir) {
        return delete(dir);
    }

    /** Deletes what the directory holds and keeps the directory. */
    public static boolean cleanDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        boolean all = true;
        if (children != null) {
            // The &= keeps going after a failure so that every child is tried. The result is false
            // if any child remains.
            for (File child : children) all &= delete(child);
        }
        return all;
    }

    // ---- names ----

    public static String getFileName(String path) {
        if (path == null) return null;
        // Only '/' counts as a separator: "a/b/c.txt" gives "c.txt", and a path ending in '/'
        // gives "".
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The suffix with its dot (".cpp"), or "" when the name has none. */
    public static String getFileSuffix(String path) {
        String name = getFileName(path);
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        // With dot <= 0, a leading dot belongs to the name rather than a suffix, so ".bashrc"
        // gives "". Only the last dot counts, so "a.tar.gz" gives ".gz".
        return dot <= 0 ? "" : name.substring(dot);
    }

    public static String getSuffix(File file) {
        return getFileSuffix(file.getName());
    }

    public static String getExtension(File file) {
        return getSuffix(file);
    }

    public static String getFileNameWithoutSuffix(String path) {
        String name = getFileName(path);
        if (name == null) return null;
        // Cuts the suffix length off the end of the name: "src/main.cpp" gives "main", and
        // ".bashrc" stays ".bashrc".
        return name.substring(0, name.length() - getFileSuffix(name).length());
    }

    public static String getFileNameWithoutExtension(String path) {
        return getFileNameWithoutSuffix(path);
    }

    public static String getNameWithoutSuffix(String path) {
        return getFileNameWithoutSuffix(path);
    }

    public static String getBaseName(String path) {
        return getFileNameWithoutSuffix(path);
    }

    /** Whether the path names a C, C++, Java or Python source file. */
    public static boolean isSourceFile(String path) {
        // Lower-casing with Locale.ROOT lets "Main.CPP" match without locale-specific case rules.
        // A null path gets "" from getFileSuffix and so returns false.
        switch (getFileSuffix(path).toLowerCase(Locale.ROOT)) {
            case ".c": case ".h": case ".cpp": case ".cxx": case ".cc": case ".hpp": case ".java": case ".py":
                return true;
            default:
                return false;
        }
    }

    /** For example 512 gives "512B", 1536 gives "1.50KB". */
    public static String formatFileSize(long size) {
        // Negative sizes give an empty string.
        if (size < 0) return "";
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // The loop runs at least once because size is at least 1024 here, so unit is never -1 when
        // it indexes units. It stops at TB, so 1024^5 bytes gives "1024.00TB". Trace: 1536 divides
        // once to 1.5 with unit 0, giving "1.50KB"; 1048576 divides twice to 1.0 with unit 1,
        // giving "1.00MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f%s", value, units[unit]);
    }

    // ---- read ----

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is buffered before decoding, so a multi-byte UTF-8 character split
            // across two buffer reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readText(File file) {
        try {
            // Any I/O or runtime failure, including a missing file, a directory or a null file,
            // becomes null with a warning. Callers must test for null rather than catch.
            return read(file);
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "readText " + file + ": " + e);
            return null;
        }
    }

    public static String readTextSync(String path) {
        return isEmpty(path) ? null : readText(new File(path));
    }

    public static String readString(String path) {
        return readTextSync(path);
    }

    public static String readTextFromPath(String path) {
        return readTextSync(path);
    }

    /** Reads the file on the IO thread and tells the callback there. */
    public static void readText(ReadCallback callback, String path) {
        // Unlike the synchronous read, a failure reaches the callback as the exception rather than
        // only being logged. Both callbacks run on the IO thread, so any UI work must be posted
        // back by the callback.
        IO.execute(() -> {
            String text;
            try {
                // A null path makes new File throw inside the try, so it ends in onError rather
                // than escaping into the executor.
                text = read(new File(path));
            } catch (Exception e) {
                callback.onError(path, e);
                return;
            }
            // onSuccess is called outside the try, so an exception thrown by the callback itself
            // is not reported to onError as a read failure.
            callback.onSuccess(path, text);
        });
    }

    public static void readTextFile(ReadCallback callback, String path) {
        readText(callback, path);
    }

    public static void readFileAsync(ReadCallback callback, String path) {
        readText(callback, path);
    }

    // ---- write ----

    /** Writes the text (UTF-8) in place of the file's content; returns the file, or null. */
    public static File writeString(String path, String text, WriteCallback callback) {
        // new File(path) runs before the try, so a null path throws to the caller instead of
        // reaching onSaveFailed.
        File file = new File(path);
        try {
            if (!ensureParentDir(file)) throw new IOException("can't create the parent of " + path);
            // FileOutputStream opened without append truncates an existing file, so the old
            // content is replaced, not extended.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Logger.warn(TAG, "write " + path + ": " + e);
            if (callback != null) callback.onSaveFailed(path, text, e);
            return null;
        }
        // The callback runs on the calling thread here, or on the IO thread when reached through
        // writeFileAsync.
        if (callback != null) callback.onSaved(path, text);
        return file;
    }

    public static File writeText(String path, String text, WriteCallback callback) {
        return writeString(path, text, callback);
    }

    /** Writes on the IO thread; the callback hears there. */
    public static void writeFileAsync(String path, String text, WriteCallback callback) {
        IO.execute(() -> writeString(path, text, callback));
    }

    /**
     * The arguments are text first, then path, the reverse of writeFileAsync.
     */
    public static void writeFile(String text, String path, WriteCallback callback) {
        writeFileAsync(path, text, callback);
    }

    public static boolean writeStreamToFile(InputStream in, File file, CopyCallback callback) {
        if (in == null || file == null) {
            if (callback != null) callback.onError(new IOException("no stream or file"));
            return false;
        }
        try {
            if (!ensureParentDir(file)) throw new IOException("can't create the parent of " + file);
            try (OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
        } catch (IOException e) {
            Logger.warn(TAG, "writeStreamToFile " + file + ": " + e);
            if (callback != null) callback.onError(e);
            return false;
        } finally {
            // Past the null check, the stream is closed on success and on failure, so callers hand
            // its ownership over. The early return for a null file leaves a non-null stream open.
            Dimens.closeQuietly(in);
        }
        if (callback != null) callback.onSuccess(file.getAbsolutePath());
        return true;
    }

    public static boolean copyStream(InputStream in, File file, CopyCallback callback) {
        return writeStreamToFile(in, file, callback);
    }

    /**
     * Uses an 8 KB buffer and copies until read returns -1. Closing either stream is left to the
     * caller.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
    }

    // ---- walking ----

    /** The directory's direct children that the filter accepts. */
    public static List<File> listFiles(File dir, Filter filter) {
        List<File> result = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A null filter accepts every child, and a missing or unreadable dir gives an
                // empty list.
                if (filter == null || filter.accept(child)) result.add(child);
            }
        }
        return result;
    }

    /** Walks every file under dir, depth first; stops once the callback returns true. */
    public static boolean traverse(File dir, FileCallback callback) {
        File[] children = dir == null ? null : dir.listFiles();
        // A non-directory or unreadable dir returns false, meaning the walk was not stopped.
        if (children == null) return false;
        for (File child : children) {
            // Directories are recursed into and never passed to the callback. A true from any
            // depth returns through every level and ends the whole walk. The order follows
            // listFiles, which is unspecified.
            if (child.isDirectory() ? traverse(child, callback) : callback.onFile(child)) return true;
        }
        return false;
    }

    public static boolean walkFiles(File dir, FileCallback callback) {
        return traverse(dir, callback);
    }

    // ---- permissions ----

    public static boolean makeExecutable(File file) {
        // With ownerOnly false, the execute bit is set for everybody, not only the owner.
        return file != null && file.setExecutable(true, false);
    }

    /** Applies the permission to the file and everything under it. */
    private static boolean grant(File file, char kind) {
        if (file == null || !file.exists()) return false;
        // Any kind other than 'x' or 'r' means write, and all three set the bit for everybody, not
        // only the owner.
        boolean ok = kind == 'x' ? file.setExecutable(true, false)
                : kind == 'r' ? file.setReadable(true, false) : file.setWritable(true, false);
        File[] children = file.listFiles();
        if (children != null) {
            // Every child is tried even after one fails. The result is true only if the file and
            // everything under it succeeded.
            for (File child : children) ok &= grant(child, kind);
        }
        return ok;
    }

    public static boolean grantExecutePermission(File file) {
        return grant(file, 'x');
    }

    public static boolean grantReadPermission(File file) {
        return grant(file, 'r');
    }

    public static boolean grantWritePermission(File file) {
        return grant(file, 'w');
    }

    public static boolean grantPermissions(File file) {
        // The non-short-circuit & makes all three passes run even when an earlier one fails.
        return grant(file, 'r') & grant(file, 'w') & grant(file, 'x');
    }

    /**
     * Makes the symbolic links an unpacked archive lists in its SYMLINKS.txt ("target←link path"
     * a line, the path relative to dir), then deletes the list; true when every link was made.
     */
    public static boolean createSymbolicLinks(File dir) {
        File list = new File(dir, "SYMLINKS.txt");
        String text = readText(list);
        // With no SYMLINKS.txt, readText returns null, and having nothing to link counts as
        // success.
        if (text == null) return true;
        boolean ok = true;
        for (String line : text.split("\n")) {
            // Splits on the leftward arrow character. A line without exactly one arrow, such as a
            // trailing blank line, is skipped.
            String[] parts = line.split("\u2190");
            if (parts.length != 2) continue;
            File link = new File(dir, parts[1].trim());
            try {
                String root = dir.getCanonicalPath() + File.separator;
                String name = link.getName();
                // The link's parent, resolved to a canonical path, must lie under dir, and the
                // last name can't be "." or "..", so a listed path like "../x" is refused. The
                // separator added to root stops "/data/app2" from matching "/data/app".
                if (name.equals(".") || name.equals("..")
                        || !(link.getParentFile().getCanonicalPath() + File.separator).startsWith(root)) {
                    throw new IOException("link outside " + dir);
                }
                // Any existing entry at the link path is removed first, because Os.symlink fails
                // when the path already exists.
                ensureParentDir(link);
                delete(link);
                android.system.Os.symlink(parts[0].trim(), link.getAbsolutePath());
            } catch (Exception e) {
                Logger.warn(TAG, "symlink " + line + ": " + e);
                ok = false;
            }
        }
        // list.delete() is evaluated first, so the list is removed even when some links failed.
        // Failing to delete the list also makes the result false.
        return list.delete() && ok;
    }

    /** Marks the directory as changed now. */
    public static boolean refreshDirectory(File dir) {
        // Sets the modification time to the current clock; false for null or when the file system
        // refuses.
        return dir != null && dir.setLastModified(System.currentTimeMillis());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
