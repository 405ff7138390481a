/*
 * Adapts a file download into DownloadListener calls for the self-update flow. Progress is
 * forwarded unchanged. A failure deletes the partial file and reports a LoadFailedType mapped from
 * the network error. A finished download is renamed to update_package_<new version code>.apk in
 * the download folder, the name LocalPackageFinder later parses.
 */
package selfupdate;

import com.prinovik.vide.selfupdate.VersionUpdateInfo;

import app.net.callback.FileDownloadCallback;
import app.config.Dimens;
import app.loading.LoadFailedType;
import logging.Logger;
import network.ErrorType;
import app.util.FileUtils;

import java.io.File;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public final class PackageDownloadCallback extends FileDownloadCallback {
    public final LocalPackageFinder.DownloadListener listener;
    public final VersionUpdateInfo info;

    public PackageDownloadCallback(LocalPackageFinder.DownloadListener listener, VersionUpdateInfo info, String localPackageDownloadFilePath) {
        super(localPackageDownloadFilePath);
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        super.handleFailed2(call, response, errorType, e);
        FileUtils.deleteQuietly(file);
        Logger.info("NetworkErrorToLoadFailed", "networkErrorToLoadFailed() called with: errorType = " + errorType);
        listener.onFailed2(Dimens.networkErrorToLoadFailed(errorType));
    }

    @Override
    public void onFileSaved() {
        File downloadDir = LocalPackageFinder.downloadDir();
        // For new version code 42, the target is update_package_42.apk inside the update_package
        // folder.
        File targetFile = new File(downloadDir, "update_package_" + info.getNewVersionCode() + ".apk");
        boolean renamed = false;
        if (file != null) {
            boolean exists = FileUtils.exists(file);
            if (exists) {
                try {
                    // renameTo reports most failures by returning false; a thrown error is only
                    // logged, and in both cases renamed stays false.
                    renamed = file.renameTo(targetFile);
                } catch (Throwable throwable) {
                    Logger.logError(throwable);
                }
            }
        }
        // A package that did not become the target file is reported as a failed download.
        if (renamed) {
            listener.onSucceed2(targetFile.getAbsolutePath());
        } else {
            listener.onFailed2(LoadFailedType.DATA_ERROR);
        }
    }

    @Override
    public void onProgress(long currentLength, long totalLength, float percent) {
        listener.onProgress2(currentLength, totalLength, percent);
    }
}
