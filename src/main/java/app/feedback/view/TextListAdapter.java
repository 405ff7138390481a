/*
 * Builds a text list for the feedback screen. The constructor copies the given TextItemData
 * entries into the adapter, createItemView makes a padded full-width text row, and bindItem puts
 * an entry's text into that row.
 */
package app.feedback.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;
import com.eldatia.basic.view.BasicTextView;

import java.util.LinkedList;

import app.config.Dimens;
import app.dialog.ItemViewBuilder;

public final class TextListAdapter extends ItemViewBuilder {

    public TextListAdapter(FeedbackActivity context, LinkedList<TextItemData> dataList) {
        super(context);
        adapter.data.addAll(dataList);
    }

    @Override
    public View createItemView(int type, RecyclerView parent) {
        BasicTextView basicTextView = new BasicTextView(parent.getContext());
        basicTextView.setBackgroundResource(R.drawable.ripple_background_without_border);
        basicTextView.setPadding(
                Dimens.paddingHorizontal,
                Dimens.paddingVertical,
                Dimens.paddingHorizontal,
                Dimens.paddingVertical);
        // Rows span the list's width and grow with their text.
        basicTextView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return basicTextView;
    }

    @Override
    public void bindItem(View view, int pos, Object data) {
        BasicTextView basicTextView = (BasicTextView) view;
        // Every entry must be a TextItemData; any other type throws ClassCastException here.
        TextItemData item = (TextItemData) data;
        basicTextView.setText(item.text);
    }
}
