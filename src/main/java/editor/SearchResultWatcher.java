/*
 * Text watcher that reruns the editor search whenever the query changes, but only while the search
 * bar is visible. It updates the result counter. With matches it moves to one; with none it resets
 * the current count, clears the highlight spans and drops the current match.
 */
package editor;

import android.text.Editable;
import android.view.View;

import app.text.SimpleTextWatcher;

import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.TextSearchView;
import com.eldatia.basic.view.BasicLimitCountView;

public final class SearchResultWatcher extends SimpleTextWatcher {

    public final TextSearchView searchView;

    public SearchResultWatcher(TextSearchView view) {
        super();
        searchView = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        TextSearchView.TextSearchEventCallback eventCallback = searchView.getTextSearchEventCallback();
        if (eventCallback != null) {
            // A null Editable is searched as an empty query.
            String searchText = s == null ? "" : s.toString();
            // The event callback must be a CodesEditor.SearchManager or this cast fails.
            CodesEditor.SearchManager callback = (CodesEditor.SearchManager) eventCallback;
            if (callback.codesEditor.codeSearchWrapper.getVisibility() == View.VISIBLE) {
                int resultCount = callback.searchText(searchText);
                BasicLimitCountView countView = callback.codesEditor.textSearchView.countView;
                // For example, 5 results set the counter maximum to 5 and move to a match, while 0
                // sets it to 0 and clears. A negative count leaves the maximum unchanged but still
                // clears.
                if (resultCount >= 0) {
                    countView.maxCount = resultCount;
                    countView.refreshCountText();
                }
                if (resultCount <= 0) {
                    callback.codesEditor.textSearchView.countView.setCurrentCount(0);
                    callback.clearMatchSpans();
                    callback.currentMatch = null;
                } else {
                    callback.moveToMatch(false);
                }
            }
        }
    }
}
