/*
 * Text watcher on the search input. After each change it fetches the search view's event callback,
 * and when both the callback and the text are non-null it reads the text as a string.
 */
package editor;

import android.text.Editable;

import app.text.SimpleTextWatcher;

import com.prinovik.vide.view.code_editor.TextSearchView;

public final class SearchInputWatcher extends SimpleTextWatcher {

    public final TextSearchView searchView;

    public SearchInputWatcher(TextSearchView view) {
        super();
        searchView = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        TextSearchView.TextSearchEventCallback eventCallback = searchView.getTextSearchEventCallback();
        if (eventCallback != null && s != null) {
            String str = s.toString();
        }
    }
}
