/*
 * An open code file known only by its path: equality and hash both use the path, the name is
 * derived from it, and getMetadata looks up the project that owns the file.
 */
package editor;

import android.text.TextUtils;

import java.io.File;
import java.util.Objects;

import app.codeproject.CodeProjectManager;
import app.project.BaseProject;
import app.util.FileUtils;
import codefile.CodeFileEntry;
import logging.Logger;

public final class CodeFileItem extends CodeFileEntry {
    public String displayName;
    public String path;
    /** The path before the last rename; the text cache moves its entry from it. */
    public String previousFilePath;

    public CodeFileItem(String path) {
        // A missing file is only logged; the item is still built with that path.
        if (!FileUtils.exists(path)) {
            Logger.warn("CodeFileItem", "codeFile is null or not exists");
        }
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getName() {
        return FileUtils.getFileName(path);
    }

    public BaseProject getMetadata() {
        CodeProjectManager codeProjectManager = CodeProjectManager.INSTANCE;
        File file = new File(path);
        // The project store is asked first and the temporary cache only when it has no match; null
        // means neither knows the file.
        BaseProject value = CodeProjectManager.projectStore.getProjectForFile(file);
        if (value == null) {
            value = CodeProjectManager.tempCache.getProjectForFile(file);
        }
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CodeFileItem)) {
            return false;
        }
        // TextUtils.equals counts two null paths as equal, in line with Objects.hash over the same
        // field.
        return TextUtils.equals(path, ((CodeFileItem) obj).path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }
}
