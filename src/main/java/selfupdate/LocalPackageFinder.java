package selfupdate;

import com.prinovik.vide.selfupdate.VersionUpdateInfo;

import app.loading.LoadFailedType;
import app.util.FileUtils;

import java.io.File;

public final class LocalPackageFinder {

    public static ed.c_2 findLocalPackage() {
        File downloadDir = new File(j1.a_2.m() ? j1.a_2.m.getAbsolutePath() : null);
        kd.f_2<File> localPackageRef = new kd.f_2<>();
        FileUtils.listFiles(downloadDir, new PackageFileFilter(localPackageRef));

        File localPackageFile = localPackageRef.d;
        int versionCode = -1;
        if (localPackageFile != null) {
            String localPackageDownloadFilePath = localPackageFile.getAbsolutePath();
            // update_package_[versionCode].apk
            int versionCodeStartIndex = qd.k_2.u1(localPackageDownloadFilePath, '_');
            if (versionCodeStartIndex > -1) {
                versionCodeStartIndex++;
                int versionCodeEndIndex = qd.k_2.r1(localPackageDownloadFilePath, '.', versionCodeStartIndex, false, 4);
                if (versionCodeEndIndex > 0 && versionCodeStartIndex < versionCodeEndIndex) {
                    String versionCodeText = localPackageDownloadFilePath.substring(versionCodeStartIndex, versionCodeEndIndex);
                    try {
                        versionCode = Integer.valueOf(versionCodeText);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        return new ed.c_2<>(versionCode, localPackageFile);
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
