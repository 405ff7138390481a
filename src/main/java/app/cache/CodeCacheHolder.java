/*
 * Holds the single shared CodeFileCache, together with three editor listeners that keep its text
 * cache in step with the editor. Closing a file drops its entry, selecting a file moves its entry
 * from the previous path to the current one, and each content change stores the new text under the
 * file's path. Each listener is a stateless singleton that reads instance at call time.
 */
package app.cache;

import editor.CodeFileItem;

import com.prinovik.vide.view.code_editor.CodesEditor;
import kotlin.jvm.internal.Intrinsics;

public final class CodeCacheHolder extends CodeFileCache {

    public static final CodeCacheHolder instance;

    public static final class CodeFileRemovalListener implements CodesEditor.FileClosedListener {

        public static final CodeFileRemovalListener INSTANCE = new CodeFileRemovalListener();

        @Override
        public final void onFileClosed(CodeFileItem codeFileItem) {
            Intrinsics.checkNotNullParameter(codeFileItem, "codeFileItem");

            instance.textCache.remove(codeFileItem.path);
        }
    }

    public static final class CodeFileRenameListener implements CodesEditor.FileSelectedListener {

        public static final CodeFileRenameListener INSTANCE = new CodeFileRenameListener();

        @Override
        public final void onFileSelected(CodeFileItem codeFileItem) {
            Intrinsics.checkNotNullParameter(codeFileItem, "codeFileItem");

            // Moves the entry from the old path key to the new one. Without an entry, a later
            // loadCode reads the renamed file from disk.
            String cachedContents = instance.textCache.get(codeFileItem.previousFilePath);
            if (cachedContents != null) {
                instance.textCache.put(codeFileItem.path, cachedContents);
            }

            // The remove runs even when nothing was cached. If previousFilePath equals path, this
            // remove also drops the entry that was just put.
            instance.textCache.remove(codeFileItem.previousFilePath);
        }
    }

    public static final class ContentChangeListener implements CodesEditor.ContentSaveListener {

        public static final ContentChangeListener INSTANCE = new ContentChangeListener();

        @Override
        public final void onContentChanged(String fileAbsolutePath, String beforeContent, String newContent) {
            Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
            Intrinsics.checkNotNullParameter(beforeContent, "beforeContent");
            Intrinsics.checkNotNullParameter(newContent, "newContent");

            // beforeContent is not used; only the latest text is kept. A later loadCode for this
            // path gets that text without reading the disk.
            instance.textCache.put(fileAbsolutePath, newContent);
        }
    }

    static {
        instance = new CodeCacheHolder();
    }
}
