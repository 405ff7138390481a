/*
 * Names and numbers the code files kept in the app's code_project folder, and hands editor
 * file-close events to background work. A name is file_<n> plus the language suffix with dots
 * turned into underscores. nextCodeFileName picks n from a queue of reusable indexes or from a
 * counter that skips names already on disk, and parseFileIndex reads n back from a path. Closing a
 * file passes the item to a DispatchRunnable run through AppExecutor.
 */
package app.codeproject;

import logging.Logger;
import app.garvira.DispatchRunnable;
import app.interpreter.CompilerLanguage;
import app.util.AppExecutor;
import com.prinovik.vide.view.code_editor.CodesEditor;
import editor.CodeFileItem;
import app.core.AppContext;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class CodeProjectManager implements CodesEditor.FileClosedListener {

    public static final CodeProjectManager INSTANCE = new CodeProjectManager();

    /**
     * Lowest index to try for a new file; it starts at 1, only grows, and is moved past names that
     * already exist on disk.
     */
    public static final AtomicInteger fileIndexCounter;

    public static final File projectDir;
    public static final app.project.CodeProjectManager projectStore;
    public static final TempCodeCache tempCache;

    /**
     * Indexes offered for reuse; peek yields the smallest one, and nextCodeFileName reads it
     * without removing it.
     */
    public static final PriorityQueue<Integer> pendingFileIndexes;

    static {
        fileIndexCounter = new AtomicInteger(1);

        File filesDir = AppContext.context.getFilesDir();
        projectDir = new File(filesDir, "code_project");
        String absolutePath = projectDir.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "codeProjectDir.absolutePath");
        // Project store rooted at the same code_project folder that parseFileIndex compares parent
        // folders against.
        projectStore = new app.project.CodeProjectManager(absolutePath);
        tempCache = TempCodeCache.INSTANCE;
        pendingFileIndexes = new PriorityQueue<>();
    }

    public static String getCodeFileName(CompilerLanguage language, String projectName) {
        Intrinsics.checkNotNullParameter(projectName, "dirName");
        Intrinsics.checkNotNullParameter(language, "language");
        StringBuilder sb = new StringBuilder();
        String postfix = language.suffix;
        Intrinsics.checkNotNullExpressionValue(postfix, "language.languageCodeFileNamePostfix");
        sb.append(postfix);
        // Example: with a suffix such as ".py" and the name file_3, the suffix becomes "_py" and
        // the result is file_3_py.
        return projectName + sb.toString().replace('.', '_');
    }

    //项目目录下"file_<序号>_..."形式的项目返回其序号，否则返回-1
    public static final int parseFileIndex(String codeProjPath) {
        File file = new File(codeProjPath);
        File parentFile = file.getParentFile();
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "codeProjectName");
        // Example: file_12_py directly inside the project folder gives underline 7, and
        // substring(5, 7) is "12". A bare file_12 gives underline 4, so substring throws; the
        // error is logged and -1 is returned.
        int underline = name.lastIndexOf('_');
        boolean success = Intrinsics.areEqual(projectDir.getAbsolutePath(), parentFile == null ? null : parentFile.getAbsolutePath());
        int number = -1;
        if (success && name.startsWith("file_") && (underline > 0)) {
            try {
                String substring = name.substring(5, underline);
                Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                number = Integer.parseInt(substring);
            } catch (Throwable ex) {
                Logger.logThrowable(ex);
            }
        }
        return number;
    }

    //优先使用待复用的最小序号，该序号已被占用时从计数器中找下一个未被占用的序号
    public static String nextCodeFileName(CompilerLanguage language) {
        Intrinsics.checkNotNullParameter(language, "language");
        int index = -1;
        PriorityQueue<Integer> deque = pendingFileIndexes;
        if (!deque.isEmpty()) {
            Integer first = deque.peek();
            Intrinsics.checkNotNull(first);
            index = first;
        }
        // Example: with counter 1, file_1_py present and file_2_py absent, the counter moves to 2
        // and file_2_py is returned. The counter does not move past the returned index, so a
        // second call before the file is created returns the same name.
        if ((index == -1) || new File(projectDir, getCodeFileName(language, "file_" + index)).exists()) {
            while (new File(projectDir, getCodeFileName(language, "file_" + fileIndexCounter.get())).exists()) {
                fileIndexCounter.incrementAndGet();
            }
            index = fileIndexCounter.get();
        }
        return getCodeFileName(language, "file_" + index);
    }

    @Override
    public final void onFileClosed(CodeFileItem codeFileItem) {
        Intrinsics.checkNotNullParameter(codeFileItem, "codeFileItem");
        AppExecutor.runAsync(new DispatchRunnable(1, codeFileItem));
    }
}
