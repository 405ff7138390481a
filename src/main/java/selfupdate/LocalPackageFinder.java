/*
 * Finds a previously downloaded update package and reads its version code from the file name.
 * findLocalPackage lists the download folder through PackageFileFilter, which stores matching
 * files into a shared reference. The class also declares the callback interfaces used for package
 * downloads and version-info requests.
 */
package selfupdate;

import com.prinovik.vide.selfupdate.VersionUpdateInfo;

import app.config.WholeConfig;
import app.loading.LoadFailedType;
import app.util.FileUtils;

import java.io.File;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class LocalPackageFinder {

    /** Where update packages are downloaded: the update_package folder made at start-up. */
    public static File downloadDir() {
        return new File(WholeConfig.updatePackageDirPath);
    }

    /**
     * Returns a pair of the parsed version code and the file. The code is -1 when no package was
     * found or its name has no readable number, and the file is null when nothing matched. If
     * several files match, the last one the filter accepts is kept.
     */
    public static Pair findLocalPackage() {
        File downloadDir = downloadDir();
        Ref.ObjectRef<File> localPackageRef = new Ref.ObjectRef<>();
        FileUtils.listFiles(downloadDir, new PackageFileFilter(localPackageRef));

        File localPackageFile = localPackageRef.element;
        int versionCode = -1;
        if (localPackageFile != null) {
            String localPackageDownloadFilePath = localPackageFile.getAbsolutePath();
            // update_package_[versionCode].apk
            int versionCodeStartIndex = StringsKt.lastIndexOf(localPackageDownloadFilePath, '_', StringsKt.getLastIndex(localPackageDownloadFilePath), false);
            if (versionCodeStartIndex > -1) {
                versionCodeStartIndex++;
                int versionCodeEndIndex = StringsKt.indexOf(localPackageDownloadFilePath, '.', versionCodeStartIndex, false);
                // An empty span, as in update_package_.apk, leaves versionCode at -1, as does text
                // that Integer.valueOf rejects.
                if (versionCodeEndIndex > 0 && versionCodeStartIndex < versionCodeEndIndex) {
                    String versionCodeText = localPackageDownloadFilePath.substring(versionCodeStartIndex, versionCodeEndIndex);
                    try {
                        versionCode = Integer.valueOf(versionCodeText);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        return new Pair<>(versionCode, localPackageFile);
    }

    public interface DownloadListener {
        void onSucceed2(String packagePath);

        void onFailed2(LoadFailedType loadFailedType);

        void onProgress2(long currentLength, long totalLength, float percent);
    }

    public interface UpdateInfoCallback {
        void onInfoLoaded(VersionUpdateInfo versionUpdateInfo);

        void onLoadFailed();
    }
}
