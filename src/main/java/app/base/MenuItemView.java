package app.base;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.basic.view.BasicTextView;

import app.config.Dimens;

/**
 * A row of a menu dialog's list: one line of text across the list's width.
 */
public class MenuItemView extends BasicTextView {

    public MenuItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setPadding(Dimens.commonMargin, Dimens.commonMargin, Dimens.commonMargin, Dimens.commonMargin);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMenuText(CharSequence text) {
        setText(text);
    }
}
