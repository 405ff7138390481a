/*
 * Keeps a registry of code projects, each a directory directly under rootDir, and saves each
 * project's language code in an MMKV store keyed by directory name. restoreProjects must run
 * first: it opens the store and rebuilds the registry from child directories that have a saved
 * code. registerProject throws while the store is unset. loadProject creates a new project
 * directory and builds the language-specific project through the static createProject. It then
 * registers the project, can write a first source file, and reports the outcome in a
 * FlaggedIntArray.
 */
package app.project;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import app.util.FileUtils;

import app.interpreter.CompilerLanguage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Manages the code projects stored as directories under a root directory.
 */
public class CodeProjectManager {
    /**
     * Keyed by directory name, not full path; a ConcurrentHashMap, so concurrent reads and writes
     * are allowed.
     */
    public final ConcurrentHashMap<String, BaseProject> projectsByName;
    public final File rootDir;

    /*
     * 记录所有项目和工程的语言类型
     ** */
    public MMKV store;

    /**
     * The outcome is in the result's mask: 1 if a project with this directory already exists and
     * is registered, -1 if the directory could not be created, -2 if no project type matches the
     * language. Otherwise mask stays 0 and data holds the new project.
     */
    public final <T extends BaseProject> FlaggedIntArray loadProject(CompilerLanguage language, String projectDirName, String codeFileNameOnCreate, String codeContentOnCreate) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(projectDirName, "projectDirName");
        final var metaInfo = new FlaggedIntArray(0);
        File projectDir = new File(rootDir, projectDirName);
        if (hasProject(projectDirName)) {
            metaInfo.mask=1;
            return metaInfo;
        }
        var metaDir = FileUtils.mkdirs(projectDir);
        if (metaDir == null) {
            metaInfo.mask=-1;
            return metaInfo;
        }
        var project = createProject(language, projectDir);
        if (project == null) {
            metaInfo.mask=-2;
            return metaInfo;
        }
        registerProject(project);
        // A null or empty file name skips the starter file.
        if (codeFileNameOnCreate != null && codeFileNameOnCreate.length() != 0) {
            String languageNamePostFix = language.suffix;
            Intrinsics.checkNotNullExpressionValue(languageNamePostFix, "languageNamePostFix");

            // The suffix check is case-sensitive: with a suffix of ".py", "main" becomes
            // "main.py", "main.py" is kept, and "main.PY" becomes "main.PY.py".
            if (!StringsKt.endsWith(codeFileNameOnCreate, languageNamePostFix, false)) {
                codeFileNameOnCreate = Intrinsics.stringPlus(codeFileNameOnCreate, languageNamePostFix);
            }
            project.writeSourceFile(codeFileNameOnCreate, codeContentOnCreate);
        }
        metaInfo.data=project;
        return metaInfo;
    }

    /** Creates the project as loadProject does; the name its callers use. */
    public final FlaggedIntArray createProject(CompilerLanguage language, String projectDirName, String codeFileNameOnCreate, String codeContentOnCreate) {
        return loadProject(language, projectDirName, codeFileNameOnCreate, codeContentOnCreate);
    }

    /**
     * Maps a path to its project through the first path segment below rootDir: with rootDir
     * /data/p, both /data/p/demo/src/a.c and /data/p/demo give "demo". The root itself, outside
     * paths and unregistered names give null.
     */
    @SuppressWarnings("unchecked")
    public final <T extends BaseProject> T getProjectForFile(File file) {
        String absolutePath = file.getAbsolutePath();
        String rootPath = rootDir.getAbsolutePath();
        if (absolutePath.length() <= rootPath.length()) {
            return null;
        }
        if (!StringsKt.startsWith(absolutePath, rootPath, false)) {
            return null;
        }
        // Rejects siblings that only share the root as a prefix, such as /data/pX when the root is
        // /data/p.
        if (absolutePath.charAt(rootDir.getAbsolutePath().length()) != File.separatorChar) {
            return null;
        }
        int startIndex = rootDir.getAbsolutePath().length() + 1;
        int endIndex = StringsKt.indexOf(absolutePath, File.separatorChar, startIndex, false);
        String projectDirName = absolutePath.substring(startIndex, endIndex == -1 ? absolutePath.length() : endIndex);
        Intrinsics.checkNotNullExpressionValue(projectDirName, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        Object obj = projectsByName.get(projectDirName);
        if (obj instanceof BaseProject) {
            return (T) obj;
        }
        return null;
    }

    /**
     * Returns null when projectRootDir is not a directory or the language is not C, CPP, JAVA or
     * PYTHON; a built project has initDirs run before it is returned.
     */
    public static BaseProject createProject(CompilerLanguage language, File projectRootDir) {
        if (!FileUtils.isDirectory(projectRootDir)) return null;
        BaseProject codeProject = null;
        if (Intrinsics.areEqual(language, CompilerLanguage.C)) {
            String absolutePath = projectRootDir.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "projectRootDir.absolutePath");
            codeProject = new CProject(absolutePath);
        } else if (Intrinsics.areEqual(language, CompilerLanguage.CPP)) {
            String absolutePath = projectRootDir.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "projectRootDir.absolutePath");
            codeProject = new CppProject(absolutePath);
        } else if (Intrinsics.areEqual(language, CompilerLanguage.JAVA)) {
            String absolutePath = projectRootDir.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "projectRootDir.absolutePath");
            codeProject = new JavaCodeProject(absolutePath);
        } else if (Intrinsics.areEqual(language, CompilerLanguage.PYTHON)) {
            String absolutePath = projectRootDir.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "projectRootDir.absolutePath");
            codeProject = new PythonCodeProject(absolutePath);
        }
        if (codeProject != null) {
            codeProject.initDirs();
        }
        return codeProject;
    }

    /**
     * A project with the same directory name replaces the earlier entry in both the map and the
     * store.
     */
    public final void registerProject(BaseProject project) {
        ConcurrentHashMap<String, BaseProject> concurrentHashMap = projectsByName;
        String name = project.projectDir.getName();
        Intrinsics.checkNotNullExpressionValue(name, "project.projectDir.name");
        concurrentHashMap.put(name, project);
        MMKV mmkv = store;
        if (mmkv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mmkv");
            throw null;
        }
        mmkv.putInt(project.projectDir.getName(), project.getLanguage().code);
    }


    /**
     * Called once restoreProjects has scanned rootDir; empty here, and a subclass may override it.
     */
    public void onProjectsLoaded() {

    }

    public CodeProjectManager(String rootPath) {
        this.rootDir = new File(rootPath);
        this.projectsByName = new ConcurrentHashMap<>();
    }

    public final void restoreProjects() {
        FileUtils.mkdirs(rootDir);
        store = MMKV.mmkvWithID("CodeProjectManager", rootDir.getAbsolutePath());
        File[] listFiles = rootDir.listFiles();
        if (listFiles != null) {
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                File childProjectRootDir = listFiles[i];
                i++;
                if (!FileUtils.isDirectory(childProjectRootDir)) continue;
                MMKV mmkv = store;
                if (mmkv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mmkv");
                    throw null;
                }
                // A directory with no saved key reads as -1 and is left out of the registry.
                int projectLanguage = mmkv.getInt(childProjectRootDir.getName(), -1);
                if (projectLanguage == -1) continue;
                CompilerLanguage language = CompilerLanguage.fromType(projectLanguage);
                Intrinsics.checkNotNullExpressionValue(language, "fromLanguageCode(\n      …                        )");
                BaseProject project = createProject(language, childProjectRootDir);
                if (project != null) registerProject(project);
            }
        }
        onProjectsLoaded();
    }

    /**
     * True only if the directory exists on disk and is also registered.
     */
    public final boolean hasProject(String projectDirName) {
        Intrinsics.checkNotNullParameter(projectDirName, "projectDirName");
        File projectDir = new File(rootDir, projectDirName);
        return FileUtils.isDirectory(projectDir) && projectsByName.get(projectDirName) != null;
    }
}
