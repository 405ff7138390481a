/*
 * Keeps the code editor in step with its settings: the constructor subscribes five listeners, four
 * to setting keys and one to symbol-list loads, and release unsubscribes them and releases the
 * editor. Visibility, row-count and symbol-list changes are posted to the main thread as tasks
 * that carry this binder. The two font-size listeners apply a positive Integer straight to the
 * editor's symbol or completion board, and skip the change while editor is null.
 */
package editor;

import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;

import app.garvira.BitmapResultTask;
import app.garvira.ResultTask;
import app.completion.CompletionBoardView;
import app.interpreter.CompilerLanguage;
import app.report.ReportTask;
import app.symbol.SymbolInputManager;
import app.util.CommonUtils;
import keyvalue.SettingChangeListener;
import logging.Logger;
import app.settings.AppSettings;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EditorSettingsBinder {
    /**
     * Starts false and is set by the first release; getAndSet makes the unsubscribing run once
     * even if release is called twice or from two threads.
     */
    public AtomicBoolean bound = new AtomicBoolean(false);
    /**
     * Each listener reads this volatile field once into a local, so the null check and the call
     * use the same reference even if release clears it in between.
     */
    public volatile CodesEditor editor;

    /**
     * 符号板可见性变化监听器
     */
    public final class SymbolPanelVisibilityListener implements SettingChangeListener {
        @Override
        public void onSettingChanged(Object oldValue, Object newValue) {
            CommonUtils.runOnMainThread(new BitmapResultTask(5, newValue, EditorSettingsBinder.this));
        }
    }

    /**
     * 符号板行数变化监听器
     */
    public final class SymbolPanelRowsListener implements SettingChangeListener {
        @Override
        public void onSettingChanged(Object oldValue, Object newValue) {
            CommonUtils.runOnMainThread(new ResultTask(7, newValue, EditorSettingsBinder.this));
        }
    }

    /** 符号内容监听器 */
    public final class SymbolContentListener implements SymbolInputManager.SymbolListCallback {
        @Override
        public void onSymbolListLoaded(CompilerLanguage language, List<String> newSymbolList) {
            Logger.debug("CodeEditorEventHandler", "onSymbolContentChange() called with: language = " + language + ", newSymbolList = " + newSymbolList);
            // Logged on the calling thread, then the language and list are handed to the main
            // thread in a ReportTask.
            CommonUtils.runOnMainThread(new ReportTask(EditorSettingsBinder.this, language, newSymbolList, 3));
        }
    }

    /** 符号板字体大小变化监听器 */
    public final class SymbolFontSizeListener implements SettingChangeListener {
        @Override
        public void onSettingChanged(Object oldValue, Object newValue) {
            // Non-Integer or non-positive values are ignored, e.g. 0 or -3 change nothing; a
            // missing editor or symbol board also drops the update.
            if (newValue instanceof Integer && ((Integer) newValue) > 0) {
                CodesEditor currentEditor = editor;
                if (currentEditor != null) {
                    SymbolBoardView symbolBoard = currentEditor.getSymbolBoardView();
                    if (symbolBoard != null) {
                        symbolBoard.setSymbolFontSizeDp((Integer) newValue);
                    }
                }
            }
        }
    }

    public final class CompleteFontSizeListener implements SettingChangeListener {
        @Override
        public void onSettingChanged(Object oldValue, Object newValue) {
            // Same checks as the symbol font listener, applied to the completion board.
            if (newValue instanceof Integer && ((Integer) newValue) > 0) {
                CodesEditor currentEditor = editor;
                if (currentEditor != null) {
                    CompletionBoardView board = currentEditor.getCodeCompleteBoardView();
                    if (board != null) {
                        board.setCompleteItemFontSize((Integer) newValue);
                    }
                }
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * the constructor registers them.
     */
    public final SymbolPanelVisibilityListener visibilityListener = new SymbolPanelVisibilityListener();
    public final SymbolPanelRowsListener rowsListener = new SymbolPanelRowsListener();
    public final SymbolContentListener symbolContentListener = new SymbolContentListener();
    public final SymbolFontSizeListener symbolFontSizeListener = new SymbolFontSizeListener();
    public final CompleteFontSizeListener completeFontSizeListener = new CompleteFontSizeListener();

    /**
     * 注册所有配置相关的监听器
     */
    public EditorSettingsBinder() {
        // 注册配置变化监听器
        AppSettings.keyValue.registerSettingChangeListener2("need_show_symbol_panel", visibilityListener);
        // The keys here must match those in release exactly, or a listener stays registered after
        // release.
        AppSettings.keyValue.registerSettingChangeListener2("symbol_panel_rows_count", rowsListener);

        // 注册符号内容监听器
        SymbolInputManager.INSTANCE.addListener(symbolContentListener);

        // 注册字体大小监听器
        AppSettings.keyValue.registerSettingChangeListener2("symbol_panel_font_size", symbolFontSizeListener);
        AppSettings.keyValue.registerSettingChangeListener2("complete_board_font_size", completeFontSizeListener);
    }

    /**
     * Unsubscribing happens once, but the editor part runs on each call: a non-null editor is
     * released and the field cleared, so a second call finds null and does nothing more.
     */
    public void release() {
        // 只在第一次调用时移除监听器
        if (!bound.getAndSet(true)) {
            // 移除配置变化监听器
            AppSettings.keyValue.unregisterSettingChangeListener2("need_show_symbol_panel", visibilityListener);
            AppSettings.keyValue.unregisterSettingChangeListener2("symbol_panel_rows_count", rowsListener);
            SymbolInputManager.INSTANCE.removeListener(symbolContentListener);
            AppSettings.keyValue.unregisterSettingChangeListener2("symbol_panel_font_size", symbolFontSizeListener);
            AppSettings.keyValue.unregisterSettingChangeListener2("complete_board_font_size", completeFontSizeListener);
        }
        CodesEditor currentEditor = editor;
        if (currentEditor != null) {
            currentEditor.release();
        }
        editor = null;
    }
}
