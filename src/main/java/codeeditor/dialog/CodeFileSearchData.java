/*
 * Holds one file search request, made of a file name, the languages to match and whether the
 * search stays in the current directory. It compares and hashes by all three fields as a value
 * type.
 */
package codeeditor.dialog;

import app.interpreter.CompilerLanguage;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CodeFileSearchData {
    public final String searchFileName;
    public final List<CompilerLanguage> codeFileLanguageList;
    public final boolean inCurrentDirSearch;

    /**
     * The list is stored as given, not copied, so later changes made by the caller show through
     * equals and hashCode.
     */
    public CodeFileSearchData(String str, ArrayList arrayList, boolean z) {
        this.searchFileName = str;
        this.codeFileLanguageList = arrayList;
        this.inCurrentDirSearch = z;
    }

    /**
     * The text begins with the UserInputCodeFileSearchData label rather than the class name.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("UserInputCodeFileSearchData(searchFileName=");
        sb.append(this.searchFileName);
        sb.append(", codeFileLanguageList=");
        sb.append(this.codeFileLanguageList);
        sb.append(", inCurrentDirSearch=");
        sb.append(this.inCurrentDirSearch);
        sb.append(')');
        return sb.toString();
    }
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CodeFileSearchData)) {
            return false;
        }
        CodeFileSearchData codeFileSearchData = (CodeFileSearchData) obj;
        if (!Intrinsics.areEqual(this.searchFileName, codeFileSearchData.searchFileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.codeFileLanguageList, codeFileSearchData.codeFileLanguageList)) {
            return false;
        }
        return this.inCurrentDirSearch == codeFileSearchData.inCurrentDirSearch;
    }
    /**
     * Computed as (listHash + nameHash*31)*31 + flag. For example, nameHash 1, listHash 2 and flag
     * true give (2+31)*31+1 = 1024. A null name or list throws NullPointerException here, although
     * equals accepts nulls.
     */
    public int hashCode() {
        return ((this.codeFileLanguageList.hashCode() + (this.searchFileName.hashCode() * 31)) * 31) + (this.inCurrentDirSearch ? 1 : 0);
    }
}
