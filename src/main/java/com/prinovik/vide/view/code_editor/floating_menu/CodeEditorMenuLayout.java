/*
 * Holds the floating editor menu's five buttons and decides what each tap and long press does.
 * onFinishInflate looks the buttons up and wires them all to one ToolbarClickListener, with a
 * long-press handler only on the compile-and-run button. A long press there expands or collapses
 * the other four buttons with animations and flips menuOpen, which the click handler checks before
 * acting on those four. Clicks are routed to the CodeEditorMenuHandler set through
 * setMenuButtonClickListener. The compile button saves the current file and hands every outcome to
 * a save listener chosen by project type.
 */
package com.prinovik.vide.view.code_editor.floating_menu;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;

import app.basic.LoadablePageActivity;

import app.cache.CodeCacheHolder;
import app.cache.CodeFileCache;
import app.cache.CodeSaveListener;
import app.cache.SaveRequestedEvent;

import app.interpreter.CompileResultCode;

import app.loading.LoadingTips;
import app.loading.LoadingUiType;

import app.project.BaseProject;
import app.project.CProject;
import app.project.CompiledProject;
import app.project.JavaCodeProject;
import app.project.PythonCodeProject;

import app.util.FileUtils;
import app.util.SystemServiceUtils;
import app.util.ToastUtils2;

import codeeditor.dialog.CodeEditorMenuHandler;
import codeeditor.dialog.CodeEditorMenuDialog;
import codeeditor.dialog.CProjectSaveListener;
import codeeditor.dialog.CppProjectSaveListener;
import codeeditor.dialog.JavaProjectSaveListener;
import codeeditor.dialog.NewCodeProjectDialog;
import codeeditor.dialog.PythonProjectSaveListener;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import editor.CodeFileItem;

import app.core.ActivityTracker;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;

import app.widget.DebouncedClickListener;

import app.res.ResourceUtils;

/**
 * 悬浮菜单的按钮布局view
 */
public class CodeEditorMenuLayout extends RelativeLayout
        implements View.OnLongClickListener {

    public static final int DEFAULT_STATE = 0;
    public View openMenuIv;
    public View shareCodeIv;
    public View addCodeFileIv,
            codeFileListIv;
    public View compileRunView;

    /**
     * Starts true, so the menu counts as expanded until the first long press collapses it; this
     * class changes it only in onLongClick.
     */
    public boolean menuOpen = true;
    /**
     * When false, long presses on the compile button are ignored and the menu keeps its current
     * state.
     */
    public boolean toggleAllowed = true;

    /**
     * Stays null until setMenuButtonClickListener is called; until then every click is dropped.
     */
    public MenuButtonClickListener menuButtonListener;

    /**
     * One instance serves all five buttons; onDebouncedClick tells them apart by comparing the
     * clicked view with each field.
     */
    public final ToolbarClickListener clickListener = new ToolbarClickListener();

    public CodeEditorMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.openMenuIv = findViewById(R.id.iv_open_menu);
        this.addCodeFileIv = findViewById(R.id.iv_add_new_code_item_file);
        this.compileRunView = findViewById(R.id.compile_run);
        this.shareCodeIv = findViewById(R.id.iv_share_code_content);
        this.codeFileListIv = findViewById(R.id.iv_show_code_file_list);

        openMenuIv.setOnClickListener(clickListener);
        addCodeFileIv.setOnClickListener(clickListener);
        compileRunView.setOnClickListener(clickListener);
        compileRunView.setOnLongClickListener(this);
        shareCodeIv.setOnClickListener(clickListener);
        codeFileListIv.setOnClickListener(clickListener);

    }

    /** 作用是控制左边的IDE抽屉菜单按钮 是否显示 */
    public void setOpenMenuIvVisible(boolean visible) {
        openMenuIv.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 作用是控制右边的 分享代码 按钮是否显示 */
    public void setShareCodeBtnVisible(boolean visible) {
        shareCodeIv.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 作用是控制中下 文件列表显示 文件跳转 按钮 是否显示 */
    public void setCodeFileListBtnVisible(boolean visible) {
        codeFileListIv.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 作用是是否显示 添加代码文件按钮 */
    public void setAddCodeFileBtnVisible(boolean visible) {
        addCodeFileIv.setVisibility(visible ? VISIBLE : GONE);
    }



    @Override
    public final boolean onLongClick(View v) {
        // Only the compile button toggles the menu; returning false for other views, or when
        // toggling is disallowed, leaves the press unconsumed.
        if (v != compileRunView) return false;
        if (!toggleAllowed) return false;
        // True when menuOpen is false, so the branch below expands the menu.
        final boolean isShrink = (!menuOpen);
        // 懒加载震动服务
        if (SystemServiceUtils.vibrator == null) {
            // Double-checked locking: the second null test inside the lock keeps two threads from
            // both fetching the service; API 23 and later look it up by class, older versions by
            // the string service name.
            synchronized (SystemServiceUtils.class) {
                if (SystemServiceUtils.vibrator == null) {
                    SystemServiceUtils.vibrator = (Vibrator) (Build.VERSION.SDK_INT >= 23
                            ? SystemServiceUtils.application.getSystemService(Vibrator.class)
                            : SystemServiceUtils.application.getSystemService("vibrator"));
                }
            }
        }
        // Vibrates for 100 milliseconds on every accepted long press, whether expanding or
        // collapsing.
        SystemServiceUtils.vibrator.vibrate(100L);
        if (isShrink) {
            // The buttons are made visible before their animations start, because a collapse left
            // them GONE.
            setOpenMenuIvVisible(true);
            setShareCodeBtnVisible(true);
            setAddCodeFileBtnVisible(true);
            setCodeFileListBtnVisible(true);

            // Each button grows by 1 in scale and moves outward by its own size: open-menu left,
            // share right, add-file up, file-list down. A collapse applies the exact opposite
            // deltas, so a button at scale 1 drops to 0 and returns to 1, ending at its starting
            // offset.
            openMenuIv.animate()
                    .scaleXBy(1f)
                    .scaleYBy(1f)
                    .translationXBy(-openMenuIv.getWidth())
                    .setDuration(350)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .start();
            shareCodeIv.animate()
                    .scaleXBy(1f)
                    .scaleYBy(1f)
                    .translationXBy(shareCodeIv.getWidth())
                    .setDuration(350)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .start();
            addCodeFileIv.animate()
                    .scaleXBy(1f)
                    .scaleYBy(1f)
                    .translationYBy(-addCodeFileIv.getHeight())
                    .setDuration(350)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .start();
            codeFileListIv.animate()
                    .scaleXBy(1f)
                    .scaleYBy(1f)
                    .translationYBy(codeFileListIv.getHeight())
                    .setDuration(350)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .start();


            // Set as soon as the animations start, not when they end, so a tap during the 350 ms
            // animation already sees the new state.
            menuOpen = true;
        } else {
            // Each button stays visible while it shrinks and becomes GONE only in its end action.
            openMenuIv.animate()
                    .scaleXBy(-1f)
                    .scaleYBy(-1f)
                    .translationXBy(openMenuIv.getWidth())
                    .setDuration(350)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .withEndAction(() -> setOpenMenuIvVisible(false))
                    .start();
            shareCodeIv.animate()
                    .scaleXBy(-1f)
                    .scaleYBy(-1f)
                    .translationXBy(-shareCodeIv.getWidth())
                    .setDuration(350)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .withEndAction(() -> setShareCodeBtnVisible(false))
                    .start();
            addCodeFileIv.animate()
                    .scaleXBy(-1f)
                    .scaleYBy(-1f)
                    .translationYBy(addCodeFileIv.getHeight())
                    .setDuration(350)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .withEndAction(() -> setAddCodeFileBtnVisible(false))
                    .start();
            codeFileListIv.animate()
                    .scaleXBy(-1f)
                    .scaleYBy(-1f)
                    .translationYBy(-codeFileListIv.getHeight())
                    .setDuration(350)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .withEndAction(() -> setCodeFileListBtnVisible(false))
                    .start();
            // Turns false at once, so the click handler already ignores taps on the shrinking
            // buttons.
            menuOpen = false;
        }
        // Consumed, so the same long press does not also deliver a click.
        return true;

    }

    /**
     * Changes the existing layout params in place and requests a new layout; getLayoutParams() is
     * null until the view has params, so this needs a view already given them.
     */
    public void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    public void setWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    public void setAllowToggle(boolean allowToggle) {
        this.toggleAllowed = allowToggle;
    }

    public void setMenuButtonClickListener(MenuButtonClickListener listener) {
        this.menuButtonListener = listener;
    }

    /**
     * An empty marker type with no callbacks; the actions live on the registered object's concrete
     * class.
     */
    public interface MenuButtonClickListener {

    }


    /**
     * An inner class, so it reads the outer button fields and menuOpen directly; clicks arrive
     * through onDebouncedClick.
     */
    public final class ToolbarClickListener extends DebouncedClickListener {

        public ToolbarClickListener() {
            super(null);
        }

        /**
         * Every branch casts the listener to CodeEditorMenuHandler, so any other
         * MenuButtonClickListener would fail on click.
         */
        @Override
        public final void onDebouncedClick(View v) {
            // The superclass hook runs first; a null listener then ends the click with nothing
            // done.
            super.onDebouncedClick(v);
            if (menuButtonListener == null) {
                return;
            }
            // The four outer buttons act only when visible and the menu is open, so taps on a
            // collapsed menu do nothing; the compile button below has no such check and works in
            // both states.
            if (v == openMenuIv && openMenuIv.getVisibility() == View.VISIBLE && menuOpen) {
                // 打开编辑器菜单
                CodeEditorMenuHandler actions = (CodeEditorMenuHandler) menuButtonListener;
                // The dialog needs an Activity, taken from the tracker's current reference; if the
                // tracker, the reference or the referenced activity is null, no dialog is shown.
                ActivityTracker tracker = ActivityTracker.INSTANCE;
                Reference<?> activityRef;
                Activity activity;
                if (tracker != null && (activityRef = tracker.currentActivityRef) != null) {
                    activity = (Activity) activityRef.get();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    new CodeEditorMenuDialog(activity, actions.codesEditor).show();
                }
                return;
            } else if (v == addCodeFileIv && addCodeFileIv.getVisibility() == View.VISIBLE && menuOpen) {
                // 添加代码文件
                CodeEditorMenuHandler actions = (CodeEditorMenuHandler) menuButtonListener;
                CodesEditor codesEditor = actions.codesEditor;
                // Built with the editor's own context, while the menu dialog above uses the
                // tracked activity.
                new NewCodeProjectDialog(codesEditor.getContext(), codesEditor).show();
                return;
            } else if (v == compileRunView) {
                // 保存代码文件 & 编译 & 运行
                CodeEditorMenuHandler actions = (CodeEditorMenuHandler) menuButtonListener;
                // The project, its directory and its main file must all exist on disk; otherwise
                // INVALID_PROJECT is reported at once, before any loading UI appears.
                BaseProject codeProject = actions.codesEditor.getCodeProject();
                if (codeProject != null && FileUtils.isPathExists(codeProject.getProjectPath())
                        && FileUtils.isPathExists(codeProject.getMainFilePath())) {
                    CodeSaveListener saveListener;
                    // The first matching type chooses the saver: a C project is a CompiledProject
                    // too, so it is tested first.
                    if (codeProject instanceof JavaCodeProject) {
                        saveListener = new JavaProjectSaveListener(actions, codeProject);
                    } else if (codeProject instanceof CProject) {
                        saveListener = new CProjectSaveListener(actions, codeProject);
                    } else if (codeProject instanceof CompiledProject) {
                        saveListener = new CppProjectSaveListener(actions, codeProject);
                    } else {
                        // A project of none of the four checked types gets a toast, and the method
                        // returns before the loading dialog is shown.
                        if (!(codeProject instanceof PythonCodeProject)) {
                            ToastUtils2.show(0, ResourceUtils.getString(R.string.no_compilable_project_tips));
                            return;
                        }
                        saveListener = new PythonProjectSaveListener(actions, codeProject);
                    }
                    String savingTips = ResourceUtils.getString(R.string.code_file_saving_tips);
                    Context context = actions.getContext2();
                    // The loading dialog appears only when the handler's context is a
                    // LoadablePageActivity and the activity is still valid.
                    if (context instanceof LoadablePageActivity && actions.isActivityValid()) {
                        LoadablePageActivity pageActivity = (LoadablePageActivity) context;
                        pageActivity.showStartLoading(new LoadingTips(LoadingUiType.DIALOG_TYPE, savingTips));
                    }
                    CodesEditor codesEditor = actions.codesEditor;
                    CodeFileItem currentSelectedFileItem = codesEditor.getCurrentSelectedFileItem();
                    // Nothing is saved when no file is selected or its path is not a valid file
                    // path; the loading dialog is dismissed and INVALID_PROJECT reported.
                    if (currentSelectedFileItem != null) {
                        String filePath = currentSelectedFileItem.path;
                        if (FileUtils.isValidFilePath(filePath)) {
                            File file = new File(filePath);
                            // Wraps the chosen save listener, so the write failure, the save
                            // request and the async write result all reach it through one object.
                            CodesEditor.ForwardingCallback resultHandler = new CodesEditor.ForwardingCallback(saveListener);
                            // Read here only to report a failure to create the file; a second read
                            // below feeds the actual save.
                            String codes = codesEditor.getCodes();
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                // The parent directory and the file are created first; if either
                                // step fails, the failure goes through the wrapper with the fixed
                                // message and nothing is written.
                                if (!FileUtils.ensureParentDir(file) || !FileUtils.ensureFileExists(file)) {
                                    resultHandler.onWriteFailed2(file.getAbsolutePath(), codes,
                                            new IOException("\u6587\u4ef6\u521b\u5efa\u5931\u8d25!"));
                                    return;
                                }
                            } catch (IOException e) {
                                // An IOException from those steps prints its stack trace and takes
                                // the same failure path.
                                e.printStackTrace();
                                resultHandler.onWriteFailed2(file.getAbsolutePath(), codes, e);
                                return;
                            }
                            CodeCacheHolder cacheHolder = CodeCacheHolder.instance;
                            String absolutePath = file.getAbsolutePath();
                            // One read of the codes feeds the event, onSaveRequested and the write, so
                            // all three see the same text.
                            String latestCodes = codesEditor.getCodes();
                            cacheHolder.saveListeners.forEach(new SaveRequestedEvent(absolutePath, latestCodes));
                            resultHandler.onSaveRequested(absolutePath, latestCodes);
                            // The write runs asynchronously, and its result goes to the cache
                            // holder's CacheWriteCallback built around the same wrapper, so this
                            // method returns before the file is written.
                            FileUtils.writeFileAsync(absolutePath, latestCodes,
                                    cacheHolder.new CacheWriteCallback(resultHandler));
                        } else {
                            actions.dismissLoading();
                            actions.onCompileFailed(codeProject, CompileResultCode.INVALID_PROJECT.value);
                        }
                    } else {
                        actions.dismissLoading();
                        actions.onCompileFailed(codeProject, CompileResultCode.INVALID_PROJECT.value);
                    }
                } else {
                    // No loading dialog has been shown on this path, so there is nothing to
                    // dismiss before reporting.
                    actions.onCompileFailed(codeProject, CompileResultCode.INVALID_PROJECT.value);
                }
                return;
            } else if (v == shareCodeIv && shareCodeIv.getVisibility() == View.VISIBLE && menuOpen) {
                ((CodeEditorMenuHandler) menuButtonListener).showFileSearchDialog();
                return;
            } else if (v == codeFileListIv && codeFileListIv.getVisibility() == View.VISIBLE && menuOpen) {
                // 打开 文件列表 快速跳转 对话框
                ((CodeEditorMenuHandler) menuButtonListener).codesEditor.showFileListDialog();
                return;
            }

        }
    }


}
