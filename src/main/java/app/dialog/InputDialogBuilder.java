/*
 * Button dialog with a single-line text field, prefilled with the given text and with the caret at
 * the end. On the positive button the text is validated: file-name dialogs first reject empty
 * input, then isValid runs, and only text that passes reaches callback. The negative button always
 * reaches callback. Subclasses customize the maximum length, hint, validation and tip messages.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicEditText;

import app.config.Dimens;

import dialog.ButtonListener;

import editor.FileNameInputDialog;

import java.util.ArrayList;
import java.util.Collections;

import app.util.ToastUtils2;

public class InputDialogBuilder<T extends InputDialogBuilder<T>> extends PaddedItemBuilder<T> {
    /**
     * Created in the constructor and placed into the body later, by createBody.
     */
    public final BasicEditText editView;

    /**
     * Set by the caller; while it is null, presses are still validated but lead nowhere.
     */
    public ButtonListener<T> callback;

    public InputDialogBuilder(Context context, String symbolContent) {
        super(context);

        this.editView = new BasicEditText(context);
        // Registered before the field is attached, so focus and the keyboard come with the first
        // attach.
        this.editView.addOnAttachStateChangeListener(new EditViewAttachListener(this));

        this.editView.setText(symbolContent);
        this.editView.setSelection(this.editView.getTextString().length());

        // Any negative value, such as the default -1, leaves the field unlimited; 20, for example,
        // adds a LengthFilter(20).
        final int max_len = getMaxLength();
        if (max_len >= 0) {
            ArrayList<InputFilter> retFilters = new ArrayList<>(2);
            InputFilter[] origFilters = this.editView.getFilters();
            // Existing filters are kept ahead of the length filter instead of being replaced.
            if (origFilters.length > 0) {
                retFilters.ensureCapacity(retFilters.size() + origFilters.length);
                Collections.addAll(retFilters, origFilters);
            }
            retFilters.add(new InputFilter.LengthFilter(max_len));

            this.editView.setFilters(retFilters.toArray(new InputFilter[retFilters.size()]));
        }

        // This internal listener sits between the dialog's buttons and callback, so validation
        // runs before the caller hears anything.
        this.listener = new ButtonListener<T>() {
            @Override
            public final void onPositive(T dialog) {
                final String inputText = editView.getTextString();
                // The empty check applies only to FileNameInputDialog instances; other dialogs
                // pass empty text on to isValid.
                if (InputDialogBuilder.this instanceof FileNameInputDialog) {
                    final boolean empty;
                    if (inputText.length() == 0) {
                        empty = true;
                    } else {
                        empty = false;
                    }
                    if (empty) {
                        InputDialogBuilder.this.showEmptyTips();
                        return;
                    }
                }

                // On failure the tip is shown and callback is not called, so the caller never sees
                // invalid text.
                if (!InputDialogBuilder.this.isValid(inputText)) {
                    InputDialogBuilder.this.showInvalidTips();
                    return;
                }

                ButtonListener<T> l = InputDialogBuilder.this.callback;
                if (l != null) {
                    l.onPositive(dialog);
                }
            }

            @Override
            public final void onNegative(T dialog) {
                ButtonListener<T> l = InputDialogBuilder.this.callback;
                if (l != null) {
                    l.onNegative(dialog);
                }
            }
        };
    }

    @Override
    public final View createBody() {
        final int margin_w = Dimens.spacing;

        FrameLayout contentLayout = new FrameLayout(getContext());
        // Hint and single-line mode are applied when the body is built, not in the constructor.
        editView.setHint(getHintText());
        editView.setSingleLine();

        contentLayout.addView(editView, new ViewGroup.LayoutParams(-1, -2));
        contentLayout.setPadding(margin_w, margin_w, margin_w, margin_w);
        return contentLayout;
    }

    public int getMaxLength() {
        return -1;
    }

    public String getHintText() {
        return "";
    }

    public boolean isValid(String textString) {
        // The default accepts any text, including empty text in dialogs that aren't file-name
        // dialogs.
        return true;
    }

    public void showEmptyTips() {
        ToastUtils2.showToastResId(R.string.input_data_can_not_empty_tips);
    }

    public void showInvalidTips() {
        ToastUtils2.showToastResId(R.string.input_data_is_invalid_tips);
    }
}
