/*
 * Hosts the code editor and ties it to saved editor state, code template changes and the main
 * activity's tab visibility. onViewCreated finds the CodesEditor and restores the saved text size.
 * It registers the shared data saver for font size changes and a CodeEditorListener for file
 * moves, applies the symbol panel setting and gives the editor to focusHolder. onResume and onStop
 * then use focusHolder to give the editor focus and take it away. Template changes create a new
 * project whose result is applied to the editor on the main thread. onCreate and onDestroy add and
 * remove the fragment as a MainActivity tab visibility listener.
 */
package app.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BasicCommonFragment;
import app.codeproject.CodeProjectManager;
import app.codetemplate.CodeTemplate;
import app.codetemplate.TemplateListenerRegistry;
import app.interpreter.CompilerLanguage;
import app.project.FlaggedIntArray;
import app.util.CommonUtils;
import app.util.SystemServiceUtils;

import com.google.android.material.tabs.TabLayout;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.framework.home.MainActivity;
import com.prinovik.vide.view.code_editor.CodeEditorDataSaver;
import com.prinovik.vide.view.code_editor.CodesEditor;

import editor.EditorSettingsBinder;
import editor.ProjectCreateResultTask;
import editor.view.CodeEditorView2;

import kotlin.jvm.internal.Intrinsics;

import app.settings.AppSettings;

public final class EditorFragment extends BasicCommonFragment implements TemplateListenerRegistry.TemplateListener, TabVisibilityListener {
    public static final int PLACE_HOLDER = 0;

    /**
     * Holds the editor view that onResume and onStop act on; its editor is null until
     * onViewCreated sets it, which is why both methods check for null.
     */
    public final EditorSettingsBinder focusHolder = new EditorSettingsBinder();
    /**
     * Assigned in onViewCreated; every other method throws an uninitialized-property error if it
     * runs before then.
     */
    public CodesEditor codesEditor;

    @Override
    public final void onResume() {
        super.onResume();
        View editorView = this.focusHolder.editor;
        if (editorView != null) {
            editorView.requestFocus();
        }
    }

    @Override
    public final void onStop() {
        View editorView = this.focusHolder.editor;
        if (editorView != null) {
            editorView.clearFocus();
            // The soft keyboard is hidden together with the focus loss, so it does not stay open
            // for a stopped screen.
            SystemServiceUtils.hideInputMethod(editorView);
        }
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String listSeparator;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ViewGroup rootView = (ViewGroup) view;
        View contentLayout = rootView.findViewById(R.id.content_layout);
        Intrinsics.checkNotNull(contentLayout);
        // After every layout change of content_layout, LayoutChangeRefocuser gives the editor
        // focus back if it has lost it.
        contentLayout.addOnLayoutChangeListener(new LayoutChangeRefocuser(this));
        View codeEditor = rootView.findViewById(R.id.code_editor);
        Intrinsics.checkNotNullExpressionValue(codeEditor, "rootView.findViewById(R.id.code_editor)");
        // The layout must declare code_editor as a CodesEditor, or this cast throws
        // ClassCastException.
        this.codesEditor = (CodesEditor) codeEditor;
        CodesEditor codesEditor = this.codesEditor;

        codesEditor.setNeedDefaultMenuView(true);
        listSeparator = CodeEditorDataSaver.LIST_SEPARATOR;
        CodeEditorDataSaver dataSaver = CodeEditorDataSaver.Holder.INSTANCE;
        int lastEditorTextSize = dataSaver.getLastEditorTextSize();
        // Only a positive saved size is applied; a stored 0 or a negative value leaves the editor
        // at its own size.
        if (lastEditorTextSize > 0) {
            codesEditor = this.codesEditor;
            if (codesEditor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
                throw null;
            }

            codesEditor.setCodeTextSizePx(lastEditorTextSize);
        }

        codesEditor = this.codesEditor;
        if (codesEditor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            throw null;
        }

        // The shared data saver listens on the editor's font size bus, the same object whose last
        // size is read just above.
        codesEditor.fontSizeBus.addListener(dataSaver);
        codesEditor = this.codesEditor;
        if (codesEditor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            throw null;
        }

        CodeEditorListener listener = new CodeEditorListener();
        // Each file move in the editor is passed to CodeEditorListener, which writes the index
        // into the data saver.
        codesEditor.itemMovedBus.addListener(listener);
        codesEditor = this.codesEditor;
        if (codesEditor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            throw null;
        }

        // The symbol panel stays hidden unless the "need_show_symbol_panel" setting is true.
        codesEditor.setNeedSymbolBoardView(AppSettings.INSTANCE.getBoolean("need_show_symbol_panel", false));
        EditorSettingsBinder binder = this.focusHolder;
        codesEditor = this.codesEditor;
        if (codesEditor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            throw null;
        }

        binder.editor = codesEditor;
        // Paired with the removal in onDestroy; until then every template change reaches
        // onTemplateChanged.
        TemplateListenerRegistry.INSTANCE.addListener(this);
    }

    @Override
    public final void onTemplateChanged(CodeTemplate codeTemplate) {
        Intrinsics.checkNotNullParameter(codeTemplate, "codeTemplate");
        // Throws if a template change arrives before onViewCreated has set the editor.
        CodesEditor codesEditor = this.codesEditor;
        if (codesEditor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            throw null;
        }

        String codes = codeTemplate.codes;
        CompilerLanguage language = codeTemplate.language;
        // The same generated name is passed as both of the first two name arguments of the new
        // project.
        String nextFileName = CodeProjectManager.nextCodeFileName(language);
        // A template with null code still creates a project, with empty content.
        String codesArg = codes == null ? "" : codes;
        FlaggedIntArray flaggedIntArray = CodeProjectManager.projectStore.createProject(language, nextFileName, nextFileName, codesArg);
        // A mask of 0 is what marks the created project as new for ProjectCreateResultTask.
        boolean isNew = flaggedIntArray.mask == 0;
        // The editor is updated through a task posted to the main thread, not directly from this
        // callback.
        CommonUtils.runOnMainThread(new ProjectCreateResultTask(codesEditor, isNew, flaggedIntArray, true));
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_code_editor, container, false);
    }

    @Override
    public final void onTabsShown(TabLayout tabLayout) {
        // Showing the tabs needs no editor change; only the null check runs.
        Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");
    }

    @Override
    public final void onTabsHidden(TabLayout tabLayout) {
        Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");
        CodesEditor codesEditor = this.codesEditor;
        if (codesEditor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            throw null;
        }

        CodeEditorView2 editorView = codesEditor.realCodeEditorView;
        // When the tabs are hidden, the editor scrolls the current selection range back into view.
        editorView.scrollCursorIntoView(editorView.getSelectionStart(), editorView.getSelectionEnd());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.fragment.app.FragmentActivity activity = this.getActivity();
        // Only a MainActivity host has a tab visibility registry; with any other host the fragment
        // gets no tab callbacks.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).tabVisibilityListeners.addListener(this);
        }
    }

    @Override
    public final void onDestroy() {
        androidx.fragment.app.FragmentActivity activity = this.getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).tabVisibilityListeners.removeListener(this);
        }
        // focusHolder is released and the template listener is removed, so neither keeps pointing
        // at this fragment after it is destroyed.
        this.focusHolder.release();
        TemplateListenerRegistry.INSTANCE.removeListener(this);
        super.onDestroy();
    }
}
