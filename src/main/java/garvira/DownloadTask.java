package garvira;

import com.prinovik.vide.selfupdate.VersionUpdateInfo;

import java.io.File;

import app.config.GlobalRefs;
import app.net.callback.DownloadManager;
import kotlin.Pair;
import okhttp3.HttpUrl;
import selfupdate.LocalPackageFinder;
import selfupdate.PackageDownloadCallback;

/**
 * Kind 5: gets the update package of the version info. A package of that version already in the
 * download directory is reused; otherwise it is downloaded (into a temporary file that becomes
 * update_package_[versionCode].apk). A package URL relative to the version info's address is
 * resolved against it.
 */
public final class DownloadTask implements Runnable {
    public final int kind;
    public final VersionUpdateInfo info;
    public final LocalPackageFinder.DownloadListener listener;

    public DownloadTask(int kind, VersionUpdateInfo info, LocalPackageFinder.DownloadListener listener) {
        this.kind = kind;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void run() {
        Pair local = LocalPackageFinder.findLocalPackage();
        File localPackage = (File) local.getSecond();
        if (localPackage != null && (Integer) local.getFirst() == info.getNewVersionCode()) {
            listener.onSucceed2(localPackage.getAbsolutePath());
            return;
        }
        File temp = new File(LocalPackageFinder.downloadDir(), "downloading_package.tmp");
        HttpUrl packageUrl = HttpUrl.get(GlobalRefs.serverUrlProvider.getNewestPackageInfoUrl()).resolve(info.getPackageUrl());
        DownloadManager.download(String.valueOf(packageUrl), new PackageDownloadCallback(listener, info, temp.getAbsolutePath()));
    }
}
