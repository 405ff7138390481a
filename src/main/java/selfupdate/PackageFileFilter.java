package selfupdate;

import app.util.FileUtils;

import java.io.File;

public final class PackageFileFilter implements FileUtils.Filter {

    public final kd.f_2<File> result;

    public PackageFileFilter(kd.f_2<File> objectRef) {
        result = objectRef;
    }

    @Override
    public boolean accept(File file) {
        String fileName = file.getName();
        boolean accept = qd.g_2.l1(fileName, "update_package_");
        if (accept) {
            result.d = file;
        }
        return accept;
    }
}
