package com.prinovik.vide.view.code_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.code.CodeProjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.codeproject.CodeProjectManager;
import app.interpreter.CompilerLanguage;
import app.project.BaseProject;
import app.settings.AppSettings;
import cfamily.CHighlighter;
import highlight.BaseHighlighter;
import lang.python.PythonLanguageConfig;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;
import editor.FileNameInputDialog;

/** The multi-tab editor as the code project screen holds it. */
@RunWith(RobolectricTestRunner.class)
public class CodesEditorTest {

    private CodesEditor editor;
    private BaseProject project;

    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The row views of a list, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }


    /** The tool strip's button with the icon. */
    View tool(int icon) {
        RecyclerView strip = (RecyclerView) editor.toolPanel.getChildAt(0);
        for (int i = 0; i < editor.toolPanel.adapter.getItemCount(); i++) {
            if (editor.toolPanel.adapter.getItem(i).iconResId == icon) return row(strip, i);
        }
        throw new AssertionError("no tool " + icon);
    }

    void type(int at, String text) {
        editor.realCodeEditorView.setSelection(at);
        editor.realCodeEditorView.getText().insert(at, text);
    }

    static final String CODE = "int main() {\n}\n";

    /** The screen shows a new C project of its own (as the editor menu's new file opens one). */
    @Before
    public void openTheScreen() throws Exception {
        ShadowChoreographer.setPaused(true);
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        editor = Robolectric.buildActivity(CodeProjectActivity.class).setup().get().codesEditor;
        idle();
        assertTrue(editor.openFileList.getItemCount() > 0);
        String name = CodeProjectManager.nextCodeFileName(CompilerLanguage.C);
        project = (BaseProject) CodeProjectManager.projectStore.createProject(CompilerLanguage.C, name, name, CODE).data;
        editor.openProject(project, true, true);
        idle();
    }

    /** A second file opens as a tab; tabs switch texts and move; the screen opened again restores them. */
    @Test
    public void tabsOpenSwitchMoveAndRestore() throws Exception {
        assertEquals(1, editor.openFileList.getItemCount());
        assertEquals(CODE, editor.getCodes());
        assertEquals(3, editor.codeLineShowView.lineNumber);

        File second = project.writeSourceFile("second.c", "int second;");
        editor.openProject(project, true, false);
        idle();
        assertEquals(2, editor.openFileList.getItemCount());
        row(editor.fileRecyclerView, 1).performClick();
        idle();
        assertEquals(1, editor.openFileList.selectedIndex);
        assertEquals("int second;", editor.getCodes());
        row(editor.fileRecyclerView, 0).performClick();
        idle();
        assertEquals(CODE, editor.getCodes());

        editor.openFileList.moveItem(0, 1);
        assertEquals(second.getAbsolutePath(), editor.openFileList.getItem(0).path);
        assertEquals(1, editor.openFileList.selectedIndex);
        assertEquals(CODE, editor.getCodes());

        CodesEditor again = Robolectric.buildActivity(CodeProjectActivity.class).setup().get().codesEditor;
        idle();
        assertEquals(second.getAbsolutePath(), again.openFileList.getItem(0).path);
        assertEquals(1, again.openFileList.selectedIndex);
        assertEquals(CODE, again.getCodes());
    }

    /** A long press on a tab lists the open files: one opens, one is renamed, one is closed. */
    @Test
    public void fileListDialogOpensRenamesAndCloses() throws Exception {
        File second = project.writeSourceFile("second.c", "int second;");
        editor.openProject(project, true, false);
        idle();
        row(editor.fileRecyclerView, 0).performLongClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AllCodeFilesDialog);
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        row(list, 1).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("int second;", editor.getCodes());

        row(editor.fileRecyclerView, 1).performLongClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        ((AllCodeFilesDialog.FileItemView) row(list, 1)).editedIcon.performClick();
        idle();
        FileNameInputDialog input = (FileNameInputDialog) ShadowDialog.getLatestDialog();
        input.editView.setText("renamed");
        findText(input.getWindow().getDecorView(), input.getPositiveText()).performClick();
        idle();
        File renamed = new File(second.getParentFile(), "renamed.c");
        assertTrue(renamed.exists());
        assertFalse(second.exists());
        assertEquals(renamed.getAbsolutePath(), editor.openFileList.getItem(1).path);
        assertTrue(CodeEditorDataSaver.Holder.INSTANCE.getLastOpeningFiles().contains(renamed.getAbsolutePath()));

        ((AllCodeFilesDialog.FileItemView) row(list, 1)).closeIcon.performClick();
        idle();
        assertEquals(1, editor.openFileList.getItemCount());
        assertFalse(editor.getCodes().contains("second"));
    }

    /** Undo and redo walk each file's own history; a redo keeps the rest of the redo stack. */
    @Test
    public void undoAndRedoPerFile() throws Exception {
        String start = CODE;
        type(0, "a");
        type(1, "b");
        type(2, "c");
        tool(R.drawable.ic_undo).performClick();
        tool(R.drawable.ic_undo).performClick();
        assertEquals("a" + start, editor.getCodes());
        tool(R.drawable.ic_redo).performClick();
        assertEquals("ab" + start, editor.getCodes());
        tool(R.drawable.ic_redo).performClick();
        assertEquals("abc" + start, editor.getCodes());

        project.writeSourceFile("second.c", "int second;");
        editor.openProject(project, true, false);
        idle();
        row(editor.fileRecyclerView, 1).performClick();
        idle();
        type(0, "x");
        tool(R.drawable.ic_undo).performClick();
        assertEquals("int second;", editor.getCodes());
        tool(R.drawable.ic_undo).performClick();
        assertEquals("int second;", editor.getCodes());
        row(editor.fileRecyclerView, 0).performClick();
        idle();
        tool(R.drawable.ic_undo).performClick();
        assertEquals("ab" + start, editor.getCodes());
    }

    /** The find bar counts and steps through matches both ways, replaces one and all, and closes. */
    @Test
    public void findAndReplace() throws Exception {
        Editable text = editor.realCodeEditorView.getText();
        text.replace(0, text.length(), "ab ab ab");
        editor.realCodeEditorView.setSelection(0, 2);
        tool(R.drawable.ic_search).performClick();
        TextSearchView bar = editor.textSearchView;
        assertEquals(View.VISIBLE, editor.codeSearchWrapper.getVisibility());
        assertEquals("ab", bar.getFindText());
        assertEquals(3, bar.getFoundTotalCount());
        bar.nextButton.performClick();
        assertEquals(3, editor.realCodeEditorView.getSelectionStart());
        bar.nextButton.performClick();
        bar.nextButton.performClick();
        assertEquals(0, editor.realCodeEditorView.getSelectionStart());
        bar.previousButton.performClick();
        assertEquals(6, editor.realCodeEditorView.getSelectionStart());

        bar.replaceInput.setText("X");
        bar.replaceButton.performClick();
        assertEquals("ab ab X", editor.getCodes());
        bar.replaceAllButton.performClick();
        assertEquals("X X X", editor.getCodes());
        bar.closeButton.performClick();
        assertEquals(View.INVISIBLE, editor.codeSearchWrapper.getVisibility());
    }

    /** The caret tools move the caret a place either way and locate it with the keyboard shown. */
    @Test
    public void caretTools() throws Exception {
        editor.realCodeEditorView.setSelection(5);
        tool(R.drawable.ic_cursor_move_right).performClick();
        assertEquals(6, editor.realCodeEditorView.getSelectionStart());
        tool(R.drawable.ic_cursor_move_left).performClick();
        tool(R.drawable.ic_cursor_move_left).performClick();
        assertEquals(4, editor.realCodeEditorView.getSelectionStart());
        tool(R.drawable.ic_location).performClick();
        idle();
        InputMethodManager imm = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    /** Each language gets its own highlighter; the caret by a bracket marks the pair. */
    @Test
    public void highlightsByLanguageAndMatchesBrackets() throws Exception {
        assertTrue(editor.codeHighlighter instanceof CHighlighter);
        Editable text = editor.realCodeEditorView.getText();
        int keyword = editor.getContext().getColor(R.color.code_keyword_color);
        boolean coloured = false;
        for (ForegroundColorSpan span : text.getSpans(0, 3, ForegroundColorSpan.class)) {
            coloured |= text.getSpanStart(span) == 0 && text.getSpanEnd(span) == 3 && span.getForegroundColor() == keyword;
        }
        assertTrue(coloured);
        editor.realCodeEditorView.setSelection(CODE.indexOf('('));
        BaseHighlighter highlighter = (BaseHighlighter) editor.codeHighlighter;
        assertEquals(2, highlighter.bracketSpans.size());
        assertEquals(CODE.indexOf(')'), text.getSpanStart(highlighter.bracketSpans.get(1)));

        String name = CodeProjectManager.nextCodeFileName(CompilerLanguage.PYTHON);
        BaseProject python = (BaseProject) CodeProjectManager.projectStore.createProject(CompilerLanguage.PYTHON, name, name, "print(1)").data;
        editor.openProject(python, true, false);
        idle();
        assertTrue(editor.codeHighlighter instanceof PythonLanguageConfig);
        assertEquals("Python", editor.languageShowView.getText().toString());
    }

    /** The symbol board shows as its setting says; a tap inserts at the caret or replaces the selection. */
    @Test
    public void symbolBoardInsertsSymbols() throws Exception {
        AppSettings.instance.putBoolean("need_show_symbol_panel", false);
        assertEquals(View.GONE, editor.symbolBoardView.getVisibility());
        AppSettings.instance.putBoolean("need_show_symbol_panel", true);
        assertEquals(View.VISIBLE, editor.symbolBoardView.getVisibility());
        RecyclerView board = find(editor.symbolBoardView, RecyclerView.class);
        int brace = 0;
        while (!"{".equals(editor.symbolBoardView.adapter.getItem(brace).symbol)) brace++;
        editor.realCodeEditorView.setSelection(0);
        row(board, brace).performClick();
        assertEquals("{" + CODE, editor.getCodes());
        editor.realCodeEditorView.setSelection(1, 4);
        row(board, brace).performClick();
        assertEquals("{{ main() {\n}\n", editor.getCodes());
    }
}
