/*
 * Applies a finished word-completion result to the editor's completion board. The result is used
 * only if its request id matches the editor's latest one, the word list is non-empty and the
 * editor has focus. In that case the board's list items are replaced, API docs load for the
 * current language, and the board is shown under the cursor line. In every other case the board is
 * dismissed. A missing list adapter at any step is raised as an uninitialized-property error.
 */
package editor;

import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleRecyclerViewAdapter;
import app.apidoc.ApiDocRepository;
import app.completion.CompletionBoardView;
import app.completion.CompletionListView;
import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import app.util.CollectionUtils;
import editor.view.CodeEditorView2;

import com.prinovik.vide.view.code_editor.CodesEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class WordListUpdateTask implements Runnable {
    public final CodesEditor.EditorListener holder;
    /**
     * Id of the request that produced wordList. It is compared with the editor's lastSaveResult so
     * that results from older requests are not shown.
     */
    public final int requestId;
    /**
     * Completion entries to show. A null or empty list leads to dismissal.
     */
    public final List wordList;

    public WordListUpdateTask(CodesEditor.EditorListener holder, int requestId, List wordList) {
        this.holder = holder;
        this.requestId = requestId;
        this.wordList = wordList;
    }

    @Override
    public final void run() {
        CodesEditor.EditorListener listener = holder;
        // Any of the three checks failing goes to the dismiss branch at the end, so an outdated
        // result, an empty list or an unfocused editor never opens the board.
        if (requestId == listener.editor.lastSaveResult && !CollectionUtils.isNullOrEmpty(wordList) && listener.editor.hasFocus()) {
            SimpleRecyclerViewAdapter adapter = listener.editor.codeCompleteBoardView.listView.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // The old items are cleared first and the new ones are appended at the current end, so
            // the new words replace the old list instead of adding to it.
            ArrayList data = adapter.data;
            if (data != null) {
                data.clear();
            }
            CompletionBoardView board = listener.editor.codeCompleteBoardView;
            board.getClass();
            Intrinsics.checkNotNullParameter(wordList, "wordBeanList");
            SimpleRecyclerViewAdapter listAdapter = board.listView.adapter;
            int start;
            if (listAdapter != null) {
                start = listAdapter.data.size();
                listAdapter.addItems(start, wordList, false);
                board = listener.editor.codeCompleteBoardView;
                CompletionListView listView = board.listView;
                SimpleRecyclerViewAdapter ad = listView.adapter;
                if (ad != null) {
                    // The list view is made visible only when the adapter holds items and is
                    // hidden otherwise, and selectedIndex is reset to -1 in both cases.
                    if (!CollectionUtils.isNullOrEmpty(ad.data)) {
                        listView.selectItem(0, false);
                        listView.selectedIndex = -1;
                        listView.setVisibility(View.VISIBLE);
                        RecyclerView.Adapter re = listView.adapter;
                        if (re != null) {
                            re.notifyDataSetChanged();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                    } else {
                        listView.selectedIndex = -1;
                        listView.setVisibility(View.GONE);
                    }
                    // The same item check runs again on the board's list. With items the code goes
                    // on to place and show the board; without items the board is dismissed.
                    adapter = board.listView.adapter;
                    if (adapter != null) {
                        if (!CollectionUtils.isNullOrEmpty(adapter.data)) {
                            CompletionListView lv = board.listView;
                            lv.selectItem(0, false);
                            lv.selectedIndex = -1;
                            lv.setVisibility(View.VISIBLE);
                            CompilerLanguage language = board.editor.getCurrentCodesLanguage();
                            // API docs load only when the editor reports a current language.
                            if (language != null) {
                                File docsDir = ApiDocRepository.apiDocDir;
                                ApiDocRepository.ApiDocCache.loadApiDocs(language);
                            }
                            start = 0;
                            CodeEditorView2 cev = board.codeEditorView;
                            Layout layout = cev.getLayout();
                            int line = cev.selectedLine;
                            // The board's y is the bottom of the selected line minus the editor's
                            // vertical scroll. For example, a line bottom of 480 with scrollY 200
                            // gives 280. With no layout or no selected line the base is 0, so the
                            // result is just the negative scroll.
                            if (layout != null && line >= 0) {
                                start = layout.getLineBottom(line);
                            }
                            line = board.codeEditorView.getScrollY();
                            line = start - line;

                            int x;
                            TextView anchor;
                            int cursorX;
                            int view;
                            // On screens at least 900dp wide the board follows the cursor. x is
                            // the cursor x plus the line-number view's width minus the horizontal
                            // scroll, for example 300 + 60 - 40 = 320.
                            if (Dimens.getScreenWidthDp() >= 900) {
                                x = board.codeEditorView.getCursorX();
                                anchor = board.anchorView;
                                cursorX = board.editor.getCodeLineShowView().getWidth();
                                cursorX = cursorX + x;
                                view = board.codeEditorView.getScrollX();
                                x = cursorX - view;
                            } else {
                                // On narrower screens the board is centered: x is half of the
                                // editor width minus the list width. The list's fixed width is
                                // used when it has not been measured yet, for example (1080 - 600)
                                // / 2 = 240.
                                view = board.listView.getWidth();
                                if (view <= 0) {
                                    view = board.listView.getFixedWidth();
                                }
                                anchor = board.anchorView;
                                cursorX = board.editor.getWidth() - view;
                                x = cursorX / 2;
                            }
                            board.showAt(anchor, x, line);
                            return;
                        }
                        board.dismiss();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } else {
            listener.editor.codeCompleteBoardView.dismiss();
        }
    }
}
