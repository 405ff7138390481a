/*
 * Accepts files whose names start with update_package_ (case-sensitive) and stores each accepted
 * file in the shared reference, so after a listing it holds the last match.
 */
package selfupdate;

import app.util.FileUtils;

import java.io.File;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class PackageFileFilter implements FileUtils.Filter {

    public final Ref.ObjectRef<File> result;

    public PackageFileFilter(Ref.ObjectRef<File> objectRef) {
        result = objectRef;
    }

    @Override
    public boolean accept(File file) {
        String fileName = file.getName();
        boolean accept = StringsKt.startsWith(fileName, "update_package_", false);
        if (accept) {
            result.element = file;
        }
        return accept;
    }
}
