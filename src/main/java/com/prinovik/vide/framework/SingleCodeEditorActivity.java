/*
 * Hosts a single code editor that either reopens a cached temporary project for a language or
 * builds a one-file project from code passed in the intent. initViews reads the intent extras and
 * sets up the editor, then binds it to focusHolder and registers the activity as a focus listener.
 * The lifecycle methods rely on that binding: they request focus on resume, clear focus and hide
 * the keyboard on stop, and release the binder on destroy. Launcher builds the intent for the
 * one-file path.
 */
package com.prinovik.vide.framework;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.BasicCommonActivity;
import app.editor.EditorDelayedCallback;
import app.interpreter.CompilerLanguage;
import app.loading.LoadFailedType;
import app.loading.LoadingUiType;
import app.codeproject.TempCodeCache;
import app.config.Dimens;
import app.project.BaseProject;
import util.FocusChangeListener;
import app.util.SystemServiceUtils;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodeEditorDataSaver;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.SingleTempCodeProjectEditor;

import editor.EditorSettingsBinder;

import editor.view.CodeEditorView2;

import java.util.Collections;

import app.settings.AppSettings;

public final class SingleCodeEditorActivity extends BasicCommonActivity implements FocusChangeListener {

    /** Read by callers when they touch this class before starting it. */
    public static final int DEFAULT_LANGUAGE_INDEX = 0;
    public static final int NONE;
    public SingleTempCodeProjectEditor codesEditor;
    /**
     * Its editor is only assigned at the end of initViews, so onResume and onStop check it for
     * null before use.
     */
    public final EditorSettingsBinder focusHolder = new EditorSettingsBinder();

    static {
        NONE = 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_single_code_item_editor;
    }

    @Override
    public final void onDestroy() {
        this.focusHolder.release();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        View editor = this.focusHolder.editor;
        if (editor != null) {
            editor.requestFocus();
        }
    }

    @Override
    public final void onFocusChanged(boolean focused) {
        // Only gaining focus matters, and then the current selection range is scrolled into view.
        // codesEditor is set in initViews before this listener is registered, so it is non-null
        // here.
        if (focused) {
            CodesEditor editor = this.codesEditor;
            CodeEditorView2 editorView = editor.realCodeEditorView;
            editorView.scrollCursorIntoView(editorView.getSelectionStart(), editorView.getSelectionEnd());
        }
    }

    @Override
    public final void onStop() {
        View editor = this.focusHolder.editor;
        if (editor != null) {
            editor.clearFocus();
            // Focus is cleared first and then the soft keyboard is hidden for that same view, so
            // the keyboard does not stay up once the activity stops.
            SystemServiceUtils.hideInputMethod(editor);
        }

        super.onStop();
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        View editorView = this.findViewById(R.id.single_code_activity_code_editor);
        this.codesEditor = (SingleTempCodeProjectEditor)editorView;
        // When the caller asks to run on save, a delayed callback is attached to the editor's save
        // listeners.
        if (this.getIntent().getBooleanExtra("need_run_when_data_save", false)) {
            CodesEditor editor = this.codesEditor;
            EditorDelayedCallback delayedCallback = new EditorDelayedCallback(this);
            editor.dataSaveListeners.addListener(delayedCallback);
        }

        int tempLanguageCode = this.getIntent().getIntExtra("temp_code_project_language", -1);
        // The default of -1 means the extra is absent, so the cached-project path is taken only
        // when a language code was passed.
        if (tempLanguageCode != -1) {
            CompilerLanguage tempLanguage = CompilerLanguage.fromType(tempLanguageCode);
            BaseProject project = TempCodeCache.INSTANCE.getProjectForLanguage(tempLanguage);
            if (project != null) {
                CodesEditor editor = this.codesEditor;
                editor.openProject(project, true, true);
            } else {
                // No cached project exists for that language, so a data-error view is shown. The
                // shared setup below still runs on the empty editor.
                this.showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, LoadFailedType.DATA_ERROR);
            }
        } else {
            String codeContent = this.getIntent().getStringExtra("code_content");
            CompilerLanguage language = CompilerLanguage.fromType(this.getIntent().getIntExtra("code_language", CompilerLanguage.defaultLanguage.code));
            SingleTempCodeProjectEditor singleEditor = this.codesEditor;
            // Builds a project with exactly one file, named file1 plus the language suffix, and a
            // missing code extra becomes an empty string. With a suffix of .cpp, the file would be
            // file1.cpp.
            singleEditor.createProject(language, Collections.singletonList("file1" + language.suffix), Collections.singletonList(codeContent == null ? "" : codeContent));
            CodesEditor editor = this.codesEditor;
            editor.realCodeEditorView.setSelection(0);
        }

        CodesEditor editor = this.codesEditor;
        String listSeparator = CodeEditorDataSaver.LIST_SEPARATOR;
        CodeEditorDataSaver dataSaver = CodeEditorDataSaver.Holder.INSTANCE;
        // Font size changes from either branch are kept by the shared saver.
        editor.fontSizeBus.addListener(dataSaver);
        CodesEditor menuEditor = this.codesEditor;
        menuEditor.setNeedDefaultMenuView(true);
        CodesEditor symbolEditor = this.codesEditor;
        // The symbol board appears only when the saved setting is true, and it defaults to false
        // when the setting is unset.
        symbolEditor.setNeedSymbolBoardView(AppSettings.INSTANCE.getBoolean("need_show_symbol_panel", false));
        EditorSettingsBinder holder = this.focusHolder;
        holder.editor = this.codesEditor;
        // Registered last, once codesEditor and the binder are set, because onFocusChanged
        // dereferences codesEditor.
        this.layoutListener.addListener(this);
    }

    public static final class Launcher {
        /**
         * Sets only code_content and code_language, so initViews takes the new-project branch. The
         * intent is then handed to Dimens.launch with the given context.
         */
        public static void start(int codeLanguage, ContextWrapper context, String codes) {
            Intent intent = new Intent(context, SingleCodeEditorActivity.class);
            intent.putExtra("code_content", codes);
            intent.putExtra("code_language", codeLanguage);
            Dimens.launch(context, intent);
        }
    }
}
