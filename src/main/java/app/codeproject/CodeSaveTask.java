/*
 * Writes a batch of code items into one language's temporary project on TempCodeCache's save
 * thread, then reports through one of two callbacks. Each written file's content is also put into
 * the shared text cache under that file's absolute path.
 */
package app.codeproject;

import model.CodeFileData;
import app.cache.CodeCacheHolder;
import app.cache.CodeFileCache;
import app.interpreter.CompilerLanguage;
import app.project.BaseProject;
import app.util.FileUtils;
import kotlin.jvm.internal.Intrinsics;
import callback.Callback;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class CodeSaveTask implements Runnable {
    /**
     * Items are either CodeFileData or codefile.CodeFileItem; any other type fails the cast, and
     * the whole batch then reports failure.
     */
    public final List codeItemList;
    public final CompilerLanguage language;
    public final Callback exceptionCallback;
    public final Callback finishCallback;

    public CodeSaveTask(
            CompilerLanguage language,
            List codeItemList,
            Callback finishCallback,
            Callback exceptionCallback) {
        this.language = language;
        this.codeItemList = codeItemList;
        this.finishCallback = finishCallback;
        this.exceptionCallback = exceptionCallback;
    }

    @Override
    public final void run() {
        CompilerLanguage language = this.language;
        List codeFileList = this.codeItemList;
        Callback successCallback = this.finishCallback;
        Callback failureCallback = this.exceptionCallback;
        // These checks sit outside the try block, as does the project lookup below, so a failure
        // here throws out of run instead of reaching the failure callback.
        Intrinsics.checkNotNullParameter(language, "$language");
        Intrinsics.checkNotNullParameter(codeFileList, "$codeItemList");
        Intrinsics.checkNotNullParameter(successCallback, "$finishCallback");
        Intrinsics.checkNotNullParameter(failureCallback, "$exceptionCallback");
        BaseProject baseProject = TempCodeCache.INSTANCE.getProjectForLanguage(language);
        try {
            // A null project throws here and is reported through the failure callback.
            Intrinsics.checkNotNull(baseProject);
            FileUtils.ensureDirectory(baseProject.projectDir);
            baseProject.initDirs();
            Iterator iterator = codeFileList.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // A lesson's code block hands in codefile.CodeFileItem entries, written under their path.
                CodeFileData codeItem = next instanceof codefile.CodeFileItem ? new CodeFileData(((codefile.CodeFileItem) next).path, ((codefile.CodeFileItem) next).content) : (CodeFileData) next;
                // Files already written stay on disk if a later item fails; the success callback
                // runs only after every item has been written and cached.
                File file = baseProject.writeSourceFile(codeItem.name, codeItem.content);
                CodeFileCache INSTANCE = CodeCacheHolder.instance;
                String key = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(key, "codeItemFile.absolutePath");
                String str = codeItem.content;
                INSTANCE.getClass();
                Intrinsics.checkNotNullParameter(str, "content");
                // The cache key is the absolute path of the file just written, so it matches
                // whatever location writeSourceFile chose.
                INSTANCE.textCache.put(key, str);
            }
            successCallback.call();
        } catch (Throwable th) {
            failureCallback.call();
        }
    }
}
