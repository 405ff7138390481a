/*
 * Streams a successful response body into a fixed output file and reports progress and completion
 * to subclasses. The constructor first clears any existing file at the path and creates an empty
 * one, so every download starts from nothing. NetworkCallback then calls handleRealResponse2,
 * which copies the body in 8 KB chunks, calls onProgress after each chunk and onFileSaved at the
 * end. Any write error goes through reportFailure, which also stops NetworkCallback from
 * dispatching a success to listeners afterwards.
 */
package app.net.callback;

import com.prinovik.cppcoding.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import logging.Logger;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.res.ResourceUtils;
import app.config.Dimens;
import app.util.FileUtils;

/**
 * 文件下载的回调接口
 * Callback for file downloading: the response body is written into the output file and
 * {@link FileDownloadCallback#onFileSaved()} is called once it has been written.
 */
public abstract class FileDownloadCallback extends NetworkCallback {

    /**
     * The target file. It is resolved once in the constructor and reused for every write.
     */
    public final File    file;
    public final boolean append;

    public FileDownloadCallback(File outputFile) {
        this(outputFile.getPath());
    }

    /**
     * The path must not name an existing directory. The parent directories are created before the
     * old file is removed.
     */
    public FileDownloadCallback(String outputPath) {
        file = new File(outputPath);
        if (file.isDirectory()) {
            throw new IllegalArgumentException("outputPath must be a file, not a directory!");
        }
        append = false;
        File parentFile = file.getParentFile();
        if (parentFile != null) parentFile.mkdirs();
        // A failed delete is only logged. Construction still goes on and tries to create the file
        // if it is gone.
        boolean deleteSuccess = FileUtils.deleteFile(file);
        if (!deleteSuccess) {
            Logger.warn("FileDownloadCallback", "FileDownloadCallback: file delete failed!", true);
        }
        if (!file.exists()) {
            try {
                if (parentFile != null) {
                    String parentFilePath = parentFile.getAbsolutePath();
                    FileUtils.makeDirs(parentFilePath);
                }
                file.createNewFile();
            } catch (IOException e) {
                Logger.error("FileDownloadCallback", e.toString());
                // A creation error is reported with no call or response, through the same failure
                // path as network errors.
                reportFailure(null, null, e);
            }
        }
    }

    /**
     * This method will be called when the request operation success.
     */
    public abstract void onFileSaved();

    /**
     * This method will be called when the network request is in progress,
     * indicating the progress ratio of the file download.
     *
     * @param currentSize 当前已下载字节
     * @param totalSize   文件总字节
     * @param progress    当前下载进度，大小为0 ~ 1.f
     */
    public void onProgress(long currentSize, long totalSize, float progress) {}

    @Override @SuppressWarnings("ResultOfMethodCallIgnored")
    public final void handleRealResponse2(Call call, Response response) {
        // Calls the base method first so that the response is logged before any bytes are written.
        super.handleRealResponse2(call, response);
        ResponseBody body = response.body();
        if (body != null) {
            String        filePath = file.getAbsolutePath();
            long          tmp      = 0;
            // OkHttp gives -1 here when the length is unknown. The overwrite branch below then
            // reports a progress of 0 instead of dividing by it.
            long          total    = body.contentLength();
            BufferedInputStream inputStream = new BufferedInputStream(body.source().inputStream());
            Logger.debug("FileDownloadCallback", "start file write: " + filePath);
            BufferedOutputStream bos = null;
            RandomAccessFile     raf = null;
            try {
                byte[] buffer = new byte[8192];
                int which = -1;
                if (append) {
                    // Continue after the bytes already present in the file
                    raf = new RandomAccessFile(file, "rw");
                    long length    = file.length();
                    long threadEnd = length + total;
                    raf.seek(length);
                    while ((which = inputStream.read(buffer)) != -1) {
                        raf.write(buffer, 0, which);
                        length += which;
                        onProgress(length, threadEnd, (float) (length * 1.0 / threadEnd));
                    }
                } else {
                    // FileOutputStream without the append flag truncates the file, so the body
                    // replaces any earlier content.
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    while ((which = inputStream.read(buffer)) != -1) {
                        bos.write(buffer, 0, which);
                        // The running total tmp is updated inside the call. For example, two
                        // 8192-byte reads of a 16384-byte body report 8192/0.5 and then 16384/1.0.
                        onProgress(tmp += which, total, total > 0 ? (float) (tmp * 1.0 / total) : 0f);
                    }
                }
                // Written through before the file is reported saved, so readers see every byte.
                if (bos != null) bos.flush();
                // This runs only when the whole copy finished without an IOException. Otherwise
                // the catch reports a failure instead.
                onFileSaved();
            } catch (IOException e) {
                Logger.error("FileDownloadCallback", e.toString());
                reportFailure(call, response, e);
            } finally {
                // Runs on success and on failure alike. It closes the input and whichever output
                // stream was actually opened.
                Dimens.closeQuietly(inputStream);
                Dimens.closeQuietly(raf);
                Dimens.closeQuietly(bos);
            }
        } else {
            // A missing body is treated as a failure, and its message is the shown tip text for an
            // empty body.
            reportFailure(call, response,
                          new IOException(
                                  ResourceUtils.showTip(
                                          R.string.get_empty_body_tip
                                  )
                          )
                         );
            Logger.error("FileDownloadCallback", "realResponse: body is null!");
        }
    }
}
