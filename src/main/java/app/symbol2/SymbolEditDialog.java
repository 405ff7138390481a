/*
 * An input dialog for one symbol of at most 20 characters; getSymbolText returns the input with
 * every whitespace character removed.
 */
package app.symbol2;

import android.content.Context;

import com.prinovik.cppcoding.R;

import app.res.ResourceUtils;
import app.dialog.InputDialogBuilder;

public final class SymbolEditDialog extends InputDialogBuilder<SymbolEditDialog> {
    public SymbolEditDialog(Context context, String symbolContent) {
        super(context, symbolContent);
    }

    @Override
    public int getMaxLength() {
        return 20;
    }

    @Override
    public String getHintText() {
        String hintText = ResourceUtils.getString(R.string.single_symbol_edit_hint);
        return hintText;
    }

    /**
     * Whitespace inside the text is removed as well, so " a b " becomes "ab", and input made only
     * of whitespace gives an empty string.
     */
    public String getSymbolText() {
        String inputText = editView.getTextString();
        String trimmedText = inputText.toString().trim();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < trimmedText.length(); i++) {
            char c = trimmedText.charAt(i);
            if (!Character.isWhitespace(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
