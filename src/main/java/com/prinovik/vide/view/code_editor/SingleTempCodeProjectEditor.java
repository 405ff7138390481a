/*
 * A code editor for one temporary project per language. The constructor restores the saved text
 * size, turns off the floating menu buttons and hides the file list, stops open-file data from
 * being saved, and restoreLastOpenFiles does nothing. createProject rebuilds the language's
 * project directory from paired name and content lists, caches each file's text under its absolute
 * path, then opens the project and returns the result. If no project exists for the language, it
 * shows a toast and returns false without writing anything.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.util.AttributeSet;

import app.project.BaseProject;

import app.cache.CodeCacheHolder;
import app.cache.CodeFileCache;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorFloatMenu;

import app.codeproject.TempCodeCache;

import app.util.FileUtils;
import app.util.ToastUtils2;

import java.io.File;
import java.util.List;

import app.interpreter.CompilerLanguage;

/**
 * 单个临时编码项目编辑器
 *
 */

public class SingleTempCodeProjectEditor extends CodesEditor {
    public SingleTempCodeProjectEditor(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // 加载上次的文本大小
        final int lastTextSize = CodeEditorDataSaver.Holder.INSTANCE.getLastEditorTextSize();

        // Sizes of 0 or less are skipped, so the editor keeps its default size.
        if (lastTextSize > 0) {
            super.setCodeTextSizePx(lastTextSize);
        }

        // 单个临时编码项目不需要浮动菜单相关功能;
        final CodeEditorFloatMenu floatMenu = super.getCodeEditorFloatMenu();

        // Without a floating menu these settings are skipped; with one, all four direction buttons
        // are hidden and toggling is blocked.
        if (floatMenu != null) {
            floatMenu.setAllowToggle(false);
            floatMenu.setLeftBtnVisible(false);
            floatMenu.setTopBtnVisible(false);
            floatMenu.setRightBtnVisible(false);
            floatMenu.setBottomBtnVisible(false);
        }

        // 单个项目无需显示最近打开文件列表视图
        super.setCodeFileRecyclerViewVisibility(INVISIBLE);

        // 单个临时编码项目，不需要自动存储最近打开的代码文件信息
        super.setNeedAutoSaveOpenFileItemData(false);
    }

    /**
     * The empty body means no earlier files are reopened when this editor starts.
     */
    @Override
    public final void restoreLastOpenFiles() {
    }

    public final boolean createProject(final CompilerLanguage language,
                                       final List<String> sourceFileNames,
                                       final List<String> sourceFileContents) {

        final BaseProject projectForLanguage = TempCodeCache.INSTANCE.getProjectForLanguage(language);

        boolean result = false;

        if (projectForLanguage != null) {

            // The old directory is deleted before initDirs runs, so files from an earlier project
            // are not left beside the new ones.
            FileUtils.delete(projectForLanguage.projectDir);
            projectForLanguage.initDirs();

            // Only full name and content pairs are written: with 3 names and 2 contents, just the
            // first two files are created.
            final int size = Math.min(sourceFileNames.size(), sourceFileContents.size());

            for (int i = 0; i < size; i++) {

                final String sourceContent = sourceFileContents.get(i);
                final File srcFile = projectForLanguage.writeSourceFile(sourceFileNames.get(i), sourceContent);

                // 按源文件绝对路径缓存其文本
                final CodeFileCache fileCache = CodeCacheHolder.instance;
                fileCache.textCache.put(srcFile.getAbsolutePath(), sourceContent);
                srcFile.getAbsolutePath();
            }

            // The method returns openProject's result; a false here still leaves the newly written
            // files on disk and in the cache.
            result = openProject(projectForLanguage, true, true);

        } else {
            ToastUtils2.showToastResId(R.string.code_project_create_failed_tips);
        }

        return result;
    }
}
