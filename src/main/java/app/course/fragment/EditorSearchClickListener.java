/*
 * A debounced click handler with two modes, chosen by which constructor is used. In page-finish
 * mode it passes the tap to the SectionPageFinishView's operate-button listener. In search mode it
 * sends taps on the TextSearchView's close, next, previous, replace and replace-all buttons to the
 * view's event callback, cast to CodesEditor.SearchManager, which then moves through or edits
 * matches in the editor's Editable. Each branch runs the superclass handler before doing anything.
 * A null callback or listener makes the tap do nothing.
 */
package app.course.fragment;

import android.text.Editable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import app.widget.DebouncedClickListener;
import com.prinovik.vide.learn.course.show.SectionPageFinishView;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.TextSearchView;

import java.util.ArrayList;

public final class EditorSearchClickListener extends DebouncedClickListener {

    /**
     * 0 means host is a SectionPageFinishView and 1 means a TextSearchView; onDebouncedClick casts
     * host according to this value.
     */
    public final int mode;
    public final ViewGroup host;

    public EditorSearchClickListener(SectionPageFinishView sectionPageFinishView) {
        super(null);
        mode = 0;
        host = sectionPageFinishView;
    }

    public EditorSearchClickListener(TextSearchView textSearchView) {
        super(null, 0);
        mode = 1;
        host = textSearchView;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Mode 1 reaches the search logic through default, so any value other than 0 would cast
        // host to TextSearchView.
        switch (mode) {
            case 0:
                SectionPageFinishView sectionPageFinishView = (SectionPageFinishView)host;
                super.onDebouncedClick(v);
                SectionPageFinishView.OperateBtnClickListener operateBtnClickListener = sectionPageFinishView.getOperateBtnClickListener();
                if (operateBtnClickListener != null) {
                    operateBtnClickListener.onPageFinishClick(v);
                    return;
                }
                return;
            default:
                TextSearchView textSearchView = (TextSearchView)host;
                super.onDebouncedClick(v);
                // Buttons are checked in a fixed order, and the first match returns. A view that
                // matches none of the five buttons falls through to the final return and does
                // nothing.
                if (v.equals(textSearchView.closeButton)) {
                    TextSearchView.TextSearchEventCallback textSearchEventCallback = textSearchView.getTextSearchEventCallback();
                    if (textSearchEventCallback != null) {
                        ((CodesEditor.SearchManager) textSearchEventCallback).closeSearch();
                        return;
                    }
                    return;
                }
                if (v.equals(textSearchView.nextButton)) {
                    TextSearchView.TextSearchEventCallback textSearchEventCallback2 = textSearchView.getTextSearchEventCallback();
                    if (textSearchEventCallback2 != null) {
                        CodesEditor.SearchManager searchManager = (CodesEditor.SearchManager) textSearchEventCallback2;
                        // false steps forward, and focus goes back to the editor view only when
                        // moveToMatch reports true.
                        if (searchManager.moveToMatch(false)) {
                            searchManager.codesEditor.realCodeEditorView.requestFocus();
                        }
                    }
                    return;
                }
                if (v.equals(textSearchView.previousButton)) {
                    TextSearchView.TextSearchEventCallback textSearchEventCallback3 = textSearchView.getTextSearchEventCallback();
                    if (textSearchEventCallback3 != null) {
                        CodesEditor.SearchManager searchManager2 = (CodesEditor.SearchManager) textSearchEventCallback3;
                        // true steps backward; focus is handled the same way as for the next
                        // button.
                        if (searchManager2.moveToMatch(true)) {
                            searchManager2.codesEditor.realCodeEditorView.requestFocus();
                        }
                    }
                    return;
                }
                if (v.equals(textSearchView.replaceButton)) {
                    TextSearchView.TextSearchEventCallback textSearchEventCallback4 = textSearchView.getTextSearchEventCallback();
                    if (textSearchEventCallback4 != null) {
                        CodesEditor.SearchManager searchManager3 = (CodesEditor.SearchManager) textSearchEventCallback4;
                        // With no current match, one forward step is taken first, so replace works
                        // even if the user never navigated to a match.
                        if (searchManager3.currentMatch == null) {
                            searchManager3.moveToMatch(false);
                        }
                        // currentMatch is read again here because the moveToMatch call above may
                        // have just set it.
                        Pair pair = searchManager3.currentMatch;
                        if (pair != null) {
                            int intValue = ((Number) pair.first).intValue();
                            int intValue2 = searchManager3.currentMatch.second.intValue();
                            String replaceText = searchManager3.codesEditor.textSearchView.getReplaceText();
                            // A null replace text skips the replacement, but any match selected
                            // above stays selected.
                            if (replaceText != null) {
                                Editable editable = searchManager3.codesEditor.realCodeEditorView.getEditable();
                                // The start must be non-negative and below the end, and the end
                                // must fit in the text. A range of (3,3), or one left stale by
                                // earlier edits, is skipped.
                                if (editable != null && intValue >= 0 && intValue < intValue2 && intValue2 <= editable.length()) {
                                    editable.replace(intValue, intValue2, replaceText);
                                }
                            }
                        }
                    }
                    return;
                }
                if (v.equals(textSearchView.replaceAllButton)) {
                    TextSearchView.TextSearchEventCallback textSearchEventCallback5 = textSearchView.getTextSearchEventCallback();
                    if (textSearchEventCallback5 != null) {
                        CodesEditor.SearchManager searchManager4 = (CodesEditor.SearchManager) textSearchEventCallback5;
                        // Iteration runs over a new list built from matchRanges before any edit is
                        // made.
                        ArrayList arrayList = new ArrayList(searchManager4.matchRanges);
                        String replaceText2 = searchManager4.codesEditor.textSearchView.getReplaceText();
                        int length = replaceText2.length();
                        // Offset of later matches caused by replacements already made
                        int i = 0;
                        for (Object element : arrayList) {
                            Pair pair2 = (Pair) element;
                            // Each original range is moved by the accumulated shift before the
                            // replacement.
                            int intValue3 = ((Number) pair2.first).intValue() + i;
                            int intValue4 = ((Number) pair2.second).intValue() + i;
                            Editable editable2 = searchManager4.codesEditor.realCodeEditorView.getEditable();
                            if (editable2 != null && intValue3 >= 0 && intValue3 < intValue4 && intValue4 <= editable2.length()) {
                                editable2.replace(intValue3, intValue4, replaceText2);
                            }
                            // The shift grows by the replacement length minus the original range
                            // length. Example: replacing ranges (0,2) and (5,7) with "xyz" makes
                            // the shift 1 after the first range, so the second is replaced at
                            // (6,8).
                            i += length - (((Number) pair2.second).intValue() - ((Number) pair2.first).intValue());
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
