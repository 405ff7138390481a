/*
 * Immutable pair of a compiler language and a code file's absolute path, compared and hashed on
 * both.
 */
package editor;

import app.interpreter.CompilerLanguage;
import kotlin.jvm.internal.Intrinsics;

public final class SingleCodeFileData {
    public final CompilerLanguage language;
    public final String codeFilePath;

    public SingleCodeFileData(CompilerLanguage language, String codeFileAbsolutePath) {
        this.language = language;
        this.codeFilePath = codeFileAbsolutePath;
    }

    public String toString() {
        return "SingleCodeFileData(language=" + language + ", codeFileAbsolutePath=" + codeFilePath +
                ')';
    }

    public int hashCode() {
        // hashCode dereferences both fields, so both must be non-null, while equals compares them
        // with the null-safe areEqual.
        return language.hashCode() * 31 + codeFilePath.hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SingleCodeFileData)) {
            return false;
        }
        SingleCodeFileData singleCodeFileData = (SingleCodeFileData) obj;
        if (!Intrinsics.areEqual(language, singleCodeFileData.language)) {
            return false;
        }
        if (!Intrinsics.areEqual(codeFilePath, singleCodeFileData.codeFilePath)) {
            return false;
        }
        return true;
    }
}
