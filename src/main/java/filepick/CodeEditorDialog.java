package filepick;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prinovik.cppcoding.R;

import app.config.Dimens;
import app.feedback.view.FeedbackClickListener;

/**
 * The file picker's search panel: a keyword input with the search button below it. A tap on the
 * button (FeedbackClickListener kind 3) hands the input to the bottom button listener.
 */
public final class CodeEditorDialog extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;
    public final EditText inputView;
    public final Button bottomBtn;
    private BottomButtonClickListener bottomBtnClickListener;

    /** Told the search input when the bottom button is tapped. */
    public interface BottomButtonClickListener {
        void onBottomBtnClick(String searchData);
    }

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
        bottomBtn.setOnClickListener(new FeedbackClickListener(3, this));
    }

    public void setBottomBtnClickListener(BottomButtonClickListener listener) {
        bottomBtnClickListener = listener;
    }

    public BottomButtonClickListener getBottomBtnClickListener() {
        return bottomBtnClickListener;
    }

    public String getUserInputSearchData() {
        return getInputText();
    }

    public String getInputText() {
        return inputView.getText().toString().trim();
    }
}
