/*
 * Holds a language environment's local file and its version number. The language is checked for
 * null but not stored.
 */
package app.interpreter;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class EnvInfo {
    public final File file;
    public final int version;

    public EnvInfo(CompilerLanguage language, File file, int version) {
        // A null language throws here. The file has no check and may be null, which needsUpdate
        // treats as no local file.
        Intrinsics.checkNotNullParameter(language, "language");
        this.file = file;
        this.version = version;
    }
}
