package filepick;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prinovik.cppcoding.R;

import app.config.Dimens;

/**
 * The file picker's search panel: a keyword input with the search button below it.
 */
public final class CodeEditorDialog extends LinearLayout {
    public final EditText inputView;
    public final Button bottomBtn;

    public CodeEditorDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getColor(R.color.white));
        setPadding(Dimens.commonMargin, Dimens.commonMargin, Dimens.commonMargin, Dimens.commonMargin);
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        inputView.setHint(R.string.local_file_pick_search_hint);
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomBtn = new Button(context);
        bottomBtn.setText(R.string.local_file_pick_search_btn_text);
        addView(bottomBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBottomBtnClickListener(View.OnClickListener listener) {
        bottomBtn.setOnClickListener(listener);
    }

    public String getInputText() {
        return inputView.getText().toString().trim();
    }
}
