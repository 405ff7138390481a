/*
 * Keeps one temporary code project per language under the app's code_temp_file folder and saves
 * code into it. getProjectForLanguage reuses a registered project whose folder still exists, and
 * loads it otherwise. onProjectsLoaded fills cacheMap from that method for every language. Saves
 * run as CodeSaveTasks on a single-thread executor, so they run one at a time in submission order.
 */
package app.codeproject;

import app.interpreter.CompilerLanguage;
import app.project.BaseProject;
import app.project.FlaggedIntArray;
import app.core.AppContext;
import kotlin.jvm.internal.Intrinsics;
import callback.Callback;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TempCodeCache extends app.project.CodeProjectManager {
    public static final TempCodeCache INSTANCE = new TempCodeCache();

    public static final java.util.concurrent.ConcurrentHashMap cacheMap;
    public static final ExecutorService saveExecutor;

    public TempCodeCache() {
        super(new File(AppContext.context.getFilesDir(), "code_temp_file").getAbsolutePath());
    }

    //返回该语言的临时代码项目，已加载且目录存在时直接复用，否则重新加载
    public final BaseProject getProjectForLanguage(CompilerLanguage language) {
        Intrinsics.checkNotNullParameter(language, "language");
        CodeProjectManager codeProjectManager = CodeProjectManager.INSTANCE;
        // The project name is single_temp_code_file plus the language suffix, so each language
        // gets its own folder.
        String projectDirName = CodeProjectManager.getCodeFileName(language, "single_temp_code_file");
        Intrinsics.checkNotNullParameter(projectDirName, "projectDirName");
        FlaggedIntArray result = new FlaggedIntArray(0);
        File file = new File(rootDir, projectDirName);
        BaseProject project = projectsByName.get(file.getName());
        // Both the folder on disk and the registered entry must exist; a deleted folder forces a
        // reload even when the name is still registered.
        if (file.exists() && (project != null)) {
            result.data = project;
            result.mask = 1;
        } else {
            result = loadProject(language, projectDirName, null, "");
        }
        return (BaseProject) result.data;
    }

    public static void submitSaveTask(CompilerLanguage language, List codeItemList, Callback finishCallback, Callback exceptionCallback) {
        // Only the list is checked on the caller's thread; the language and the callbacks are
        // checked later, inside the task on the save thread.
        Intrinsics.checkNotNullParameter(codeItemList, "codeItemList");
        saveExecutor.execute(new CodeSaveTask(language, codeItemList, finishCallback, exceptionCallback));
    }

    /** The same save, for callers that hand in Kotlin function lambdas. */
    public static void submitSaveTask(CompilerLanguage language, List codeItemList, kotlin.jvm.functions.Function0<?> finishCallback, kotlin.jvm.functions.Function0<?> exceptionCallback) {
        submitSaveTask(language, codeItemList, (Callback) finishCallback::invoke, (Callback) exceptionCallback::invoke);
    }

    @Override
    public final void onProjectsLoaded() {
        Iterator iterator = CompilerLanguage.getAllLanguages().iterator();
        while (iterator.hasNext()) {
            CompilerLanguage language = (CompilerLanguage) iterator.next();
            Intrinsics.checkNotNullExpressionValue(language, "language");
            BaseProject project = getProjectForLanguage(language);
            if (project != null) {
                cacheMap.put(language.code, project);
            }
        }
    }

    static {
        // These fields are assigned after INSTANCE is built during class loading, so they are
        // still null while its constructor runs.
        java.util.concurrent.ConcurrentHashMap hashMap = new java.util.concurrent.ConcurrentHashMap();
        cacheMap = hashMap;
        ExecutorService single = Executors.newSingleThreadExecutor();
        saveExecutor = single;
    }
}
