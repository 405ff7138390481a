/*
 * Robolectric tests that drive the multi-tab CodesEditor inside CodeProjectActivity through its
 * real views. Before each test a fresh C project holding CODE is created and opened as the only
 * tab. Tests act on tab rows, tool strip buttons looked up by icon, and dialogs fetched from
 * ShadowDialog. They then assert on the editor's text, selection, undo history and the session
 * that CodeEditorDataSaver stores. Saving, completion, diagnostics and installs finish on other
 * threads, so idle() and waitFor() alternate real sleeps with advancing the paused main looper.
 * Some tests build a second activity to check what the next screen restores.
 */
package com.prinovik.vide.view.code_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ActionMode;
import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.code.CodeProjectActivity;
import com.prinovik.vide.framework.SingleCodeEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.time.Duration;

import app.interpreter.CompilerInterpreterManager;
import contentserver.ContentServer;
import app.codeproject.CodeProjectManager;
import app.interpreter.CompilerLanguage;
import app.project.BaseProject;
import app.settings.AppSettings;
import app.codetemplate.CodeTemplate;
import app.codetemplate.TemplateEditorView;
import app.codetemplate.TemplateManager;
import codeeditor.dialog.CodeEditorMenuDialog;
import codeeditor.dialog.NewCodeProjectDialog;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.setting.SettingsActivity;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import app.dialog.text.TextDialog;
import app.payload.PublishDiagnosticsHandler;
import com.pelvimex.lspclient.bean.Diagnostic;
import com.pelvimex.lspclient.bean.Position;
import com.pelvimex.lspclient.bean.PublishDiagnosticsParams;
import com.pelvimex.lspclient.bean.Range;
import com.pelvimex.lspclient.protocol.RequestResponseBody;
import app.completion.CompletionPopup;
import cfamily.CHighlighter;
import highlight.BaseHighlighter;
import lang.python.PythonLanguageConfig;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;
import editor.FileNameInputDialog;

/** The multi-tab editor as the code project screen holds it. */
@RunWith(RobolectricTestRunner.class)
public class CodesEditorTest {

    /**
     * All three fields are set again by openTheScreen before each test; project is the new C
     * project whose file every test starts from.
     */
    private CodeProjectActivity activity;
    private CodesEditor editor;
    private BaseProject project;

    /**
     * Runs ten rounds with no exit condition, about 300 ms of real sleep and 1 s of looper time in
     * all. The real sleep lets worker threads finish before the main-thread callbacks they posted
     * run, and callers assert afterwards.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }


    /** Lets the worker threads and the main looper run until the condition holds (10 s at most). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Stops as soon as the condition holds; at most 200 rounds of 50 ms sleep, about 10 s,
        // then the final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The row views of a list, laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at an exact 1000 by 1000 makes the RecyclerView bind view
        // holders; without it, findViewHolderForAdapterPosition returns null, and so does a
        // position too far down to fit, which ends in a NullPointerException here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search that checks the root itself first and returns the first view of the type
     * in child order, or null when none exists.
     */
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
        // contentEquals compares characters with any CharSequence, so a styled label still matches
        // plain text.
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
        // The strip RecyclerView is the tool panel's first child; tools are matched by icon
        // resource rather than position, so a change in tool order does not break tests, and a
        // missing icon fails with an AssertionError.
        RecyclerView strip = (RecyclerView) editor.toolPanel.getChildAt(0);
        for (int i = 0; i < editor.toolPanel.adapter.getItemCount(); i++) {
            if (editor.toolPanel.adapter.getItem(i).iconResId == icon) return row(strip, i);
        }
        throw new AssertionError("no tool " + icon);
    }

    void type(int at, String text) {
        // The caret is moved first so the insert lands where typing would; inserting through the
        // Editable lets listeners on the text treat it as an ordinary edit.
        editor.realCodeEditorView.setSelection(at);
        editor.realCodeEditorView.getText().insert(at, text);
    }

    /**
     * Two lines ending in a newline, so the editor counts three lines, the last one empty.
     */
    static final String CODE = "int main() {\n}\n";

    /** The screen shows a new C project of its own (as the editor menu's new file opens one). */
    @Before
    public void openTheScreen() throws Exception {
        // With the Choreographer paused, frame callbacks run only when idle() or waitFor()
        // advances the main looper's clock.
        ShadowChoreographer.setPaused(true);
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        activity = Robolectric.buildActivity(CodeProjectActivity.class).setup().get();
        editor = activity.codesEditor;
        // The first idle lets the screen finish opening whatever files it starts with; at least
        // one tab must exist before the test project replaces them.
        idle();
        assertTrue(editor.openFileList.getItemCount() > 0);
        String name = CodeProjectManager.nextCodeFileName(CompilerLanguage.C);
        // nextCodeFileName gives the name for the new file, and the created project comes back in
        // the result's data field.
        project = (BaseProject) CodeProjectManager.projectStore.createProject(CompilerLanguage.C, name, name, CODE).data;
        // The tests expect a single tab after this call, while the later calls with a false last
        // argument add a project's new files beside the tabs already open.
        editor.openProject(project, true, true);
        idle();
    }

    /** A second file opens as a tab; tabs switch texts and move; the screen opened again restores them. */
    @Test
    public void tabsOpenSwitchMoveAndRestore() throws Exception {
        assertEquals(1, editor.openFileList.getItemCount());
        assertEquals(CODE, editor.getCodes());
        // lineNumber is 3 for CODE: "int main() {", "}", and the empty line after the final
        // newline.
        assertEquals(3, editor.codeLineShowView.lineNumber);

        File second = project.writeSourceFile("second.c", "int second;");
        // Opening the same project again with a false last argument adds second.c as a second tab.
        editor.openProject(project, true, false);
        idle();
        assertEquals(2, editor.openFileList.getItemCount());
        row(editor.fileRecyclerView, 1).performClick();
        idle();
        assertEquals(1, editor.openFileList.selectedIndex);
        assertEquals("int second;", editor.getCodes());
        // The line number view shows just "1" for one line without a newline.
        assertEquals("1", editor.codeLineShowView.getText().toString());
        row(editor.fileRecyclerView, 0).performClick();
        idle();
        assertEquals(CODE, editor.getCodes());

        // Moving the selected first tab to index 1 must carry the selection along to 1 and must
        // leave the shown text unchanged.
        editor.openFileList.moveItem(0, 1);
        assertEquals(second.getAbsolutePath(), editor.openFileList.getItem(0).path);
        assertEquals(1, editor.openFileList.selectedIndex);
        assertEquals(CODE, editor.getCodes());

        // A new activity reads the stored session, so it must restore the moved order and the
        // selected index.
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
        // A long press on any tab opens the dialog that lists all open files.
        row(editor.fileRecyclerView, 0).performLongClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AllCodeFilesDialog);
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // Row 1 of the dialog is second.c; a tap opens it and dismisses the dialog.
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
        // A name containing a dot is rejected: the input stays open, a toast mentions ".", and the
        // file keeps its old name.
        input.editView.setText("bad.name");
        findText(input.getWindow().getDecorView(), input.getPositiveText()).performClick();
        idle();
        assertTrue(input.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("."));
        assertTrue(second.exists());
        // The plain name gets the .c extension, so the file becomes renamed.c in the same folder.
        input.editView.setText("renamed");
        findText(input.getWindow().getDecorView(), input.getPositiveText()).performClick();
        idle();
        File renamed = new File(second.getParentFile(), "renamed.c");
        assertTrue(renamed.exists());
        assertFalse(second.exists());
        assertEquals(renamed.getAbsolutePath(), editor.openFileList.getItem(1).path);
        // The saved session must hold the new path, or the next screen would reopen a file that no
        // longer exists.
        assertTrue(CodeEditorDataSaver.Holder.INSTANCE.getLastOpeningFiles().contains(renamed.getAbsolutePath()));
        // Typing "z" and undoing once must return to the text from before the rename, which shows
        // that the rename kept the tab's edit history working.
        type(0, "z");
        tool(R.drawable.ic_undo).performClick();
        assertEquals("int second;", editor.getCodes());

        ((AllCodeFilesDialog.FileItemView) row(list, 1)).closeIcon.performClick();
        idle();
        assertEquals(1, editor.openFileList.getItemCount());
        assertFalse(editor.getCodes().contains("second"));
    }

    /** Of items added with an index, the one at that index opens, however many before it are open already. */
    @Test
    public void addedItemsOpenTheOneAskedForBehindOpenOnes() throws Exception {
        File second = project.writeSourceFile("second.c", "int second;");
        editor.openProject(project, true, false);
        idle();
        File third = project.writeSourceFile("third.c", "int third;");
        File fourth = project.writeSourceFile("fourth.c", "int fourth;");
        // The list is [first, second, third, fourth], with the first two already open; index 2
        // selects third.c, so its text is the one shown.
        editor.addCodeItems(2, CodesEditor.toCodeItems(java.util.Arrays.asList(editor.openFileList.getItem(0).path,
                second.getAbsolutePath(), third.getAbsolutePath(), fourth.getAbsolutePath())));
        idle();
        assertEquals("int third;", editor.getCodes());
    }

    /** Edits of two files that wait for the saver each reach their own file. */
    @Test
    public void waitingSavesOfTwoFilesReachTheirOwnFiles() throws Exception {
        File second = project.writeSourceFile("second.c", "int second;");
        editor.openProject(project, true, false);
        idle();
        File first = new File(editor.getCurrentSelectedFilePath());
        // One task that blocks on the latch holds the saver's executor busy, so saves from both
        // edits queue behind it; the await gives up after 10 s.
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        app.cache.CodeAutoSaver.saveExecutor.execute(() -> {
            try {
                busy.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        });
        // One edit in each file, with a tab switch between them, while the saver cannot run.
        type(0, "a");
        row(editor.fileRecyclerView, 1).performClick();
        idle();
        type(0, "b");
        // Once the latch is released the queued saves run; each file must get its own edit, "a"
        // before CODE in the first file and "b" before "int second;" in the second, and never the
        // other file's text.
        busy.countDown();
        waitFor(() -> ("a" + CODE).equals(app.util.FileUtils.readText(first)));
        waitFor(() -> "bint second;".equals(app.util.FileUtils.readText(second)));
    }

    /** Undo and redo walk each file's own history; a redo keeps the rest of the redo stack. */
    @Test
    public void undoAndRedoPerFile() throws Exception {
        String start = CODE;
        // Each insert is its own undo step, so the texts run "a", "ab" and "abc" before CODE; two
        // undos leave "a", and two redos must both work, so the first redo leaves the second on
        // the stack.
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
        // In the second file one edit and one undo restore its text, and a further undo finds
        // nothing left to undo, so the first file's steps never leak into this one.
        type(0, "x");
        tool(R.drawable.ic_undo).performClick();
        assertEquals("int second;", editor.getCodes());
        tool(R.drawable.ic_undo).performClick();
        assertEquals("int second;", editor.getCodes());
        row(editor.fileRecyclerView, 0).performClick();
        idle();
        // Back in the first file its history survives the switch: the next undo removes only "c".
        tool(R.drawable.ic_undo).performClick();
        assertEquals("ab" + start, editor.getCodes());
    }

    /** The find bar counts and steps through matches both ways, replaces one and all, and closes. */
    @Test
    public void findAndReplace() throws Exception {
        Editable text = editor.realCodeEditorView.getText();
        // "ab ab ab" has matches at 0, 3 and 6; selecting the first one before opening search
        // fills the find text with "ab".
        text.replace(0, text.length(), "ab ab ab");
        editor.realCodeEditorView.setSelection(0, 2);
        tool(R.drawable.ic_search).performClick();
        TextSearchView bar = editor.textSearchView;
        assertEquals(View.VISIBLE, editor.codeSearchWrapper.getVisibility());
        assertEquals("ab", bar.getFindText());
        assertEquals(3, bar.getFoundTotalCount());
        // From the match at 0, next goes to 3; two more steps reach 6 and then wrap to 0, and
        // previous from 0 wraps back to 6.
        bar.nextButton.performClick();
        assertEquals(3, editor.realCodeEditorView.getSelectionStart());
        bar.nextButton.performClick();
        bar.nextButton.performClick();
        assertEquals(0, editor.realCodeEditorView.getSelectionStart());
        bar.previousButton.performClick();
        assertEquals(6, editor.realCodeEditorView.getSelectionStart());

        bar.replaceInput.setText("X");
        // Replace acts on the current match at 6, giving "ab ab X"; replace all then handles the
        // two left, giving "X X X".
        bar.replaceButton.performClick();
        assertEquals("ab ab X", editor.getCodes());
        bar.replaceAllButton.performClick();
        assertEquals("X X X", editor.getCodes());
        bar.closeButton.performClick();
        // Closing hides the bar as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, editor.codeSearchWrapper.getVisibility());
    }

    /** The caret tools move the caret a place either way and locate it with the keyboard shown. */
    @Test
    public void caretTools() throws Exception {
        editor.realCodeEditorView.setSelection(5);
        // From 5, right gives 6, and two steps left give 4, one place per tap.
        tool(R.drawable.ic_cursor_move_right).performClick();
        assertEquals(6, editor.realCodeEditorView.getSelectionStart());
        tool(R.drawable.ic_cursor_move_left).performClick();
        tool(R.drawable.ic_cursor_move_left).performClick();
        assertEquals(4, editor.realCodeEditorView.getSelectionStart());
        tool(R.drawable.ic_location).performClick();
        idle();
        // The location tool must also bring up the soft keyboard, which the shadow of
        // InputMethodManager reports.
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
            // Other spans may cover the same text, so the check ORs over all spans for one that
            // covers exactly "int" (0 to 3) in the keyword colour.
            coloured |= text.getSpanStart(span) == 0 && text.getSpanEnd(span) == 3 && span.getForegroundColor() == keyword;
        }
        assertTrue(coloured);
        // In CODE the '(' is at index 8 and ')' at 9; with the caret at the '(' the highlighter
        // keeps two bracket spans, the second starting at the ')'.
        editor.realCodeEditorView.setSelection(CODE.indexOf('('));
        BaseHighlighter highlighter = (BaseHighlighter) editor.codeHighlighter;
        assertEquals(2, highlighter.bracketSpans.size());
        assertEquals(CODE.indexOf(')'), text.getSpanStart(highlighter.bracketSpans.get(1)));

        String name = CodeProjectManager.nextCodeFileName(CompilerLanguage.PYTHON);
        BaseProject python = (BaseProject) CodeProjectManager.projectStore.createProject(CompilerLanguage.PYTHON, name, name, "print(1)").data;
        // Opening a Python project must swap in the Python highlighter and update the language
        // label.
        editor.openProject(python, true, false);
        idle();
        assertTrue(editor.codeHighlighter instanceof PythonLanguageConfig);
        assertEquals("Python", editor.languageShowView.getText().toString());
    }

    /** The symbol board shows as its setting says; a tap inserts at the caret or replaces the selection. */
    @Test
    public void symbolBoardInsertsSymbols() throws Exception {
        // The board's visibility follows the stored setting as it changes, with no other call
        // between the put and the check.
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
        // After the first insert the text starts "{int", so the selection from 1 to 4 is "int",
        // and the tap replaces it to give "{{ main() {".
        editor.realCodeEditorView.setSelection(1, 4);
        row(board, brace).performClick();
        assertEquals("{{ main() {\n}\n", editor.getCodes());
    }

    /** A tap on an item of the completion list puts it in the code and closes the list. */
    @Test
    public void completionItemTapApplies() throws Exception {
        String code = CODE + "total;\n";
        // The extra line is typed one character at a time so that "total" enters the document like
        // user input; the final "t" then asks for completion, which arrives from a worker thread.
        for (int i = CODE.length(); i < code.length(); i++) type(i, code.substring(i, i + 1));
        type(code.length(), "t");
        waitFor(() -> editor.codeCompleteBoardView.isShowing());
        CompletionPopup.CompletionAdapter items = editor.codeCompleteBoardView.popup.adapter;
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < items.getItemCount(); i++) names.add(items.getItem(i).getName());
        assertTrue(names.toString(), names.contains("total"));
        // A tap on "total" replaces the typed "t" prefix, so the text ends in "total" rather than
        // "ttotal".
        row(editor.codeCompleteBoardView.listView, names.indexOf("total")).performClick();
        assertFalse(editor.codeCompleteBoardView.isShowing());
        assertEquals(code + "total", editor.getCodes());
    }

    /** An edit starts a check; a diagnostics report marks the code and the indicator, whose tap lists the messages, one tap jumping to its code. */
    @Test
    public void grammarIndicatorShowsDiagnosticsAndJumps() throws Exception {
        // Any edit starts a new check, which shows as TESTING until a report arrives.
        type(0, " ");
        idle();
        assertEquals(CodeGrammarIndicateView.GrammarStatus.TESTING, editor.grammarIndicateView.getGrammarStatus());
        Diagnostic diagnostic = new Diagnostic();
        diagnostic.range = new Range(new Position(0, 5), new Position(0, 9));
        diagnostic.severity = 1;
        diagnostic.message = "unknown name";
        PublishDiagnosticsParams params = new PublishDiagnosticsParams();
        params.uri = "file://" + editor.getCurrentSelectedFilePath();
        params.diagnostics.add(diagnostic);
        PublishDiagnosticsHandler report = new PublishDiagnosticsHandler();
        // The report is built as a textDocument/publishDiagnostics notification and passed
        // straight to the highlight controller, as if a language server had sent it.
        report.body = new RequestResponseBody<>("textDocument/publishDiagnostics");
        report.body.params = params;
        editor.highlightController.onNotificationReceived(report);
        idle();
        assertEquals(CodeGrammarIndicateView.GrammarStatus.ERRORS, editor.grammarIndicateView.getGrammarStatus());
        assertEquals(5, editor.realCodeEditorView.getText().getSpanStart(editor.highlightController.markers.get(0).span));

        editor.grammarIndicateView.performClick();
        idle();
        TextDialog dialog = (TextDialog) ShadowDialog.getLatestDialog();
        Spanned messages = (Spanned) dialog.contentView.getText();
        assertTrue(messages.toString(), messages.toString().contains("1: unknown name"));
        // Clicking the first clickable message closes the dialog and moves the caret to where its
        // range starts.
        messages.getSpans(0, messages.length(), ClickableSpan.class)[0].onClick(dialog.contentView);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(5, editor.realCodeEditorView.getSelectionStart());
    }

    /** The floating menu's buttons list the files, add a file, open the editor menu and share; a long press on run folds the others away and back. */
    @Test
    public void floatingMenuButtons() throws Exception {
        CodeEditorMenuLayout menu = editor.codeEditorFloatMenu.findViewById(R.id.menu_layout);
        assertEquals(View.VISIBLE, editor.codeEditorFloatMenu.getVisibility());
        // Each floating button opens its own dialog, and the share button adds the share fragment
        // under its tag.
        menu.codeFileListIv.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AllCodeFilesDialog);
        menu.addCodeFileIv.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewCodeProjectDialog);
        menu.openMenuIv.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CodeEditorMenuDialog);
        menu.shareCodeIv.performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("BasicShareableBiz-ShareDialogFragment") != null);

        // A long press on run folds the menu closed and hides the share button; a second long
        // press shows it again.
        menu.compileRunView.performLongClick();
        idle();
        assertFalse(menu.menuOpen);
        assertEquals(View.GONE, menu.shareCodeIv.getVisibility());
        menu.compileRunView.performLongClick();
        idle();
        assertEquals(View.VISIBLE, menu.shareCodeIv.getVisibility());
    }

    /** The editor menu opens the settings, saves the code as a new template and picks a template for a new file. */
    @Test
    public void editorMenuSettingsTemplateAndNewFile() throws Exception {
        CodeEditorMenuLayout menu = editor.codeEditorFloatMenu.findViewById(R.id.menu_layout);
        Application app = RuntimeEnvironment.getApplication();
        menu.openMenuIv.performClick();
        idle();
        // Row 0 of the editor menu starts SettingsActivity; getNextStartedActivity reads that
        // intent from the application shadow.
        row(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class), 0).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        menu.openMenuIv.performClick();
        idle();
        // Row 1 opens the template editor filled with the current code; saving it with a title
        // must add a C template with that title and code.
        row(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class), 1).performClick();
        idle();
        TemplateEditorView template = (TemplateEditorView) ShadowDialog.getLatestDialog();
        assertEquals(CODE, template.codeEditor.getCodes());
        template.titleInput.setText("my start");
        findText(template.getWindow().getDecorView(), template.getPositiveText()).performClick();
        idle();
        boolean saved = false;
        for (Object each : TemplateManager.getTemplates(CompilerLanguage.C)) {
            saved |= "my start".equals(((CodeTemplate) each).title) && CODE.equals(((CodeTemplate) each).codes);
        }
        assertTrue(saved);

        menu.openMenuIv.performClick();
        idle();
        // Row 2 starts the template screen; the test then calls onTemplateChanged directly, as a
        // picked template would, which opens a second tab holding the template's code.
        row(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class), 2).performClick();
        assertEquals(CodeTemplateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.onTemplateChanged(new CodeTemplate(0, "t", CompilerLanguage.C, "int t;"));
        idle();
        assertEquals(2, editor.openFileList.getItemCount());
        assertEquals("int t;", editor.getCodes());
    }

    /** The selection bar's copy puts the selected code on the clipboard; its share opens the share sheet. */
    @Test
    public void selectionActionBarCopiesAndShares() throws Exception {
        ActionMode.Callback bar = editor.realCodeEditorView.getCustomSelectionActionModeCallback();
        editor.realCodeEditorView.setSelection(4, 8);
        // Copy returns false and puts "main", the text from 4 to 8, on the clipboard; share
        // returns true and opens the share fragment.
        assertFalse(bar.onActionItemClicked(null, new RoboMenuItem(android.R.id.copy)));
        idle();
        ClipboardManager clipboard = (ClipboardManager) editor.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("main", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(bar.onActionItemClicked(null, new RoboMenuItem(android.R.id.shareText)));
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("BasicShareableBiz-ShareDialogFragment") != null);
    }

    /** The long screenshot puts the line numbers beside the whole code, at least a screen wide and half a screen high. */
    @Test
    public void longCodeScreenshot() throws Exception {
        StringBuilder code = new StringBuilder();
        // 200 lines make the code taller than the view, so the shot must draw the whole text
        // layout rather than the visible part.
        for (int i = 0; i < 200; i++) code.append("int v").append(i).append(";\n");
        Editable text = editor.realCodeEditorView.getText();
        text.replace(0, text.length(), code);
        idle();
        Bitmap shot = editor.captureBitmap(Color.WHITE, Bitmap.Config.ARGB_8888);
        int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
        // The width is the line number column plus the larger of the editor width and the screen
        // width, and the height is the full layout height.
        assertEquals(editor.codeLineShowView.getWidth() + Math.max(editor.realCodeEditorView.getWidth(), screenWidth), shot.getWidth());
        assertEquals(editor.realCodeEditorView.getLayout().getHeight(), shot.getHeight());
        assertTrue(shot.getHeight() > editor.realCodeEditorView.getHeight());
    }

    /** The text size a zoom leaves is kept for the next editor. */
    @Test
    public void textSizeIsKept() throws Exception {
        // Six pixels above the current size; the line number view must follow it, and a new editor
        // reads it back within 0.5 px.
        float size = editor.getCodeTextSizePx() + 6;
        editor.setCodeTextSizePx(size);
        assertEquals(size, editor.codeLineShowView.getTextSize(), 0.01);
        CodesEditor again = Robolectric.buildActivity(CodeProjectActivity.class).setup().get().codesEditor;
        assertEquals(size, again.getCodeTextSizePx(), 0.5);
    }

    /** The one-off editor shows the given files of a fresh temporary project and keeps no session. */
    @Test
    public void temporaryEditor() throws Exception {
        // The session is copied first so the test can prove that the one-off editor leaves it
        // unchanged.
        java.util.List<String> session = new java.util.ArrayList<>(CodeEditorDataSaver.Holder.INSTANCE.getLastOpeningFiles());
        SingleCodeEditorActivity.Launcher.start(CompilerLanguage.PYTHON.code, activity, "print(1)");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records the intent from Launcher.start, so the activity is built from
        // that intent by hand.
        SingleTempCodeProjectEditor temp = Robolectric.buildActivity(SingleCodeEditorActivity.class, started).setup().get().codesEditor;
        idle();
        assertEquals(1, temp.openFileList.getItemCount());
        assertEquals("print(1)", temp.getCodes());
        assertEquals(CompilerLanguage.PYTHON, temp.currentLanguage);
        File first = new File(temp.getCurrentSelectedFilePath());
        // Creating a project with two files replaces the temporary one and deletes its first file;
        // either new file may end up selected, so the expected text depends on which one is shown.
        assertTrue(temp.createProject(CompilerLanguage.PYTHON, java.util.Arrays.asList("b.py", "c.py"), java.util.Arrays.asList("x = 3", "y = 4")));
        idle();
        assertEquals(2, temp.openFileList.getItemCount());
        assertEquals(new File(temp.getCurrentSelectedFilePath()).getName().equals("b.py") ? "x = 3" : "y = 4", temp.getCodes());
        assertFalse(first.exists());
        assertEquals(session, CodeEditorDataSaver.Holder.INSTANCE.getLastOpeningFiles());
    }

    /** Once the C environment is installed the format tool shows, and it runs the environment's clang-format over the code. */
    @Test
    public void formatCodeWithTheInstalledClangFormat() throws Exception {
        ContentServer.start().pointApp();
        CompilerInterpreterManager manager = CompilerInterpreterManager.getInstance();
        manager.installEnv(CompilerLanguage.C, false, null);
        // Waits up to 600 rounds of 100 ms, about 60 s, until the C environment is ready and the
        // format tool has become visible.
        for (int i = 0; i < 600 && !(manager.isReady(CompilerLanguage.C) && tool(R.drawable.ic_code_format).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, tool(R.drawable.ic_code_format).getVisibility());
        Editable text = editor.realCodeEditorView.getText();
        text.replace(0, text.length(), "int main(){return 0;}");
        tool(R.drawable.ic_code_format).performClick();
        // Formatting finishes off the main thread; the test idles up to 100 times until the result
        // contains " { " and then checks the exact formatted text.
        for (int i = 0; i < 100 && !editor.getCodes().contains(" { "); i++) idle();
        assertEquals("int main() { return 0; }", editor.getCodes());
    }
}
