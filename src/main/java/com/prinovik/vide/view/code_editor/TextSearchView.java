/*
 * A find-and-replace bar. On the left, the find and replace inputs are stacked and take all spare
 * width. On the right, two rows of equal height hold the match counter with the previous and next
 * buttons, then replace, replace-all and close. One EditorSearchClickListener takes clicks from
 * the bar itself, the counter and all five buttons. SearchResultWatcher follows edits to the find
 * text and SearchInputWatcher follows edits to the replace text. countView's currentCount and
 * maxCount are returned as the current found index and the total, and setTextSizePx resizes both
 * inputs together.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.config.Dimens;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicEditText;
import com.eldatia.basic.view.BasicLimitCountView;
import com.eldatia.basic.view.HorizontalLinearLayout;
import com.eldatia.basic.view.VerticalLinearLayout;

import ra.IconButton;

import editor.FontMetricsHolder;
import editor.SearchInputWatcher;
import editor.SearchResultWatcher;

import app.res.ResourceUtils;

import app.course.fragment.EditorSearchClickListener;

public final class TextSearchView extends HorizontalLinearLayout {

    /**
     * Every view field is created in the constructor's first blocks, before any layout code, so
     * all are set by the time the layout blocks and setupIconButton use them.
     */
    public final BasicEditText findInput;
    public final BasicEditText replaceInput;
    public final IconButton nextButton;
    public final IconButton previousButton;
    public final IconButton closeButton;
    public final IconButton replaceButton;
    public final IconButton replaceAllButton;
    public final BasicLimitCountView countView;
    /**
     * One shared instance, built with this view, serves every clickable part. It must be assigned
     * before setupIconButton runs, because that method reads this field.
     */
    public final EditorSearchClickListener clickListener;

    /**
     * Only the accessors below read or set it; no code in this class invokes it.
     */
    public TextSearchEventCallback callback;

    public TextSearchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // findInput
        {
            this.findInput = new BasicEditText(getContext());
        }

        // replaceInput
        {
            this.replaceInput = new BasicEditText(getContext());
        }

        // nextButton
        {
            final Context context1 = getContext();

            this.nextButton = new IconButton(context1);
        }

        // previousButton
        {
            final Context context1 = getContext();

            this.previousButton = new IconButton(context1);
        }

        // closeButton
        {
            final Context context1 = getContext();

            this.closeButton = new IconButton(context1);
        }

        // replaceButton
        {
            final Context context1 = getContext();

            this.replaceButton = new IconButton(context1);
        }

        // replaceAllButton
        {
            final Context context1 = getContext();

            this.replaceAllButton = new IconButton(context1);
        }

        // countView
        {
            this.countView = new BasicLimitCountView(getContext());
        }

        // clickListener
        {
            this.clickListener = new EditorSearchClickListener(this);
        }

        // Setting a click listener also makes the bar clickable, so taps on its background go to
        // the shared handler and do not reach views underneath.
        super.setOnClickListener(this.clickListener);

        super.setBackgroundColor(ResourceUtils.getColor(R.color.white));

        // The sum is 1.0, matching the input column's weight of 1. The button column has no weight
        // and keeps its wrap width, so the inputs get the rest: on a 400px bar with a 150px button
        // column, the inputs get 250px.
        super.setWeightSum(0.5F + 0.5F);

        // inputLayout初始化逻辑
        {
            final Context context1 = getContext();
            final VerticalLinearLayout inputLayout = new VerticalLinearLayout(context1);
            inputLayout.setPadding(Dimens.itemMargin, 0, 0, 0);

            findInput.setHint(ResourceUtils.getString(R.string.code_search_words_input_tips));
            replaceInput.setHint(ResourceUtils.getString(R.string.code_replace_words_input_tips));

            // setupEditText runs before the watchers are added, so its setText("") does not fire
            // them.
            setupEditText(findInput);
            findInput.addTextChangedListener(new SearchResultWatcher(this));

            setupEditText(replaceInput);
            replaceInput.addTextChangedListener(new SearchInputWatcher(this));

            inputLayout.addView(findInput);
            inputLayout.addView(replaceInput);

            // Zero width with weight 1 gives this column whatever space the button column leaves.
            final LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0F;

            super.addView(inputLayout, layoutParams);
        }

        // buttonLayout初始化代码逻辑
        {
            final Context context1 = getContext();
            final VerticalLinearLayout buttonLayout = new VerticalLinearLayout(context1);
            // A weight sum of 2 with two rows of weight 1 and height 0 gives each row half the
            // column's height.
            buttonLayout.setWeightSum(2.0F);

            super.addView(
                    buttonLayout,
                    new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT
                    )
            );

            // buttonLine 01 逻辑
            {
                final Context context2 = getContext();
                final HorizontalLinearLayout buttonLine = new HorizontalLinearLayout(context2);

                buttonLine.setGravity(Gravity.CENTER_VERTICAL);
                buttonLine.setPadding(0, 0, Dimens.itemMargin, 0);

                // Here 34dp is the counter's height, the same figure setupIconButton uses for
                // button width.
                final int buttonWidth = Dimens.dpToPx(34.0F);

                countView.setPadding(Dimens.smallGap, Dimens.smallGap, Dimens.smallGap, Dimens.smallGap);

                {
                    final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, buttonWidth);
                    layoutParams.setMarginStart(Dimens.itemMargin);

                    // The counter shares the click listener, so taps on it reach the same handler
                    // as the buttons.
                    countView.setOnClickListener(this.clickListener);
                    countView.setLayoutParams(layoutParams);

                    buttonLine.addView(countView);
                }

                setupIconButton(previousButton, R.drawable.ic_search_previous);
                buttonLine.addView(this.previousButton);

                setupIconButton(nextButton, R.drawable.ic_search_next);
                buttonLine.addView(nextButton);

                final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                layoutParams.weight = 1.0F;

                buttonLine.setLayoutParams(layoutParams);

                buttonLayout.addView(buttonLine);
            }

            // buttonLine 02 逻辑
            {
                final Context context2 = getContext();
                final HorizontalLinearLayout buttonLine = new HorizontalLinearLayout(context2);

                // End gravity pushes replace, replace-all and close to the right edge, while the
                // first row keeps its default start alignment.
                buttonLine.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                buttonLine.setPadding(0, 0, Dimens.itemMargin, 0);

                setupIconButton(replaceButton, R.drawable.ic_replace_single);
                buttonLine.addView(this.replaceButton);

                setupIconButton(replaceAllButton, R.drawable.ic_replace_all);
                buttonLine.addView(this.replaceAllButton);

                setupIconButton(closeButton, R.drawable.ic_close);
                buttonLine.addView(closeButton);

                final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                layoutParams.weight = 1.0F;

                buttonLine.setLayoutParams(layoutParams);

                buttonLayout.addView(buttonLine);
            }
        }
    }

    /**
     * Each button is 34dp wide and fills its row's height, which is half the button column, with a
     * start margin of itemMargin; callers pass only the drawable id.
     */
    public final void setupIconButton(final IconButton iconButton,
                                      final int iconResId) {
        final int buttonWidth = Dimens.dpToPx(34.0F);

        iconButton.setPadding(Dimens.smallGap, Dimens.smallGap, Dimens.smallGap, Dimens.smallGap);
        iconButton.setImageDrawable(ResourceUtils.getDrawable(iconResId));
        iconButton.setOnClickListener(this.clickListener);

        final LayoutParams layoutParams = new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
        layoutParams.setMarginStart(Dimens.itemMargin);

        iconButton.setLayoutParams(layoutParams);
    }

    /**
     * Makes a single-line, horizontally scrolling monospace input; IME_FLAG_NO_EXTRACT_UI keeps
     * the keyboard from opening its full-screen extract editor, as it may in landscape.
     */
    public static void setupEditText(final BasicEditText editText) {
        editText.setHorizontallyScrolling(true);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        editText.setGravity(Gravity.START | Gravity.TOP);
        editText.setIncludeFontPadding(false);
        editText.setTypeface(Typeface.MONOSPACE);

        editText.setSingleLine();

        // The EDITABLE buffer type starts the input empty with an Editable, which setTextSizePx
        // reads through getEditableText to attach its font metrics span.
        editText.setText("", TextView.BufferType.EDITABLE);
    }

    public final int getCurrentFoundItemIndex() {
        return this.countView.currentCount;
    }

    public final String getFindText() {
        return this.findInput.getTextString();
    }

    public final int getFoundTotalCount() {
        return this.countView.maxCount;
    }

    public final String getReplaceText() {
        return this.replaceInput.getTextString();
    }

    public final TextSearchEventCallback getTextSearchEventCallback() {
        return this.callback;
    }

    /**
     * setText fires SearchResultWatcher like any edit; the cursor then goes after the last
     * character, at 3 for "foo".
     */
    public final void setFindTextWithSelectionToEnd(final String text) {
        findInput.setText(text);
        findInput.setSelection(text.length());
    }

    public final void setTextSearchEventCallback(final TextSearchEventCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置文本大小
     */
    public final void setTextSizePx(final float textSizePx) {
        // Sizes of zero or less are ignored, and both inputs keep their current size.
        if (textSizePx <= 0F)
            return;

        // The span's metrics come from the paint after setTextSize, so they reflect the new size.
        // The span covers all current text and is inclusive at both ends, so text typed at either
        // end stays inside it.
        findInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

        // 替换字体排版信息
        {
            final Editable editable = findInput.getEditableText();

            if (editable != null) {
                editable.setSpan(
                        new FontMetricsHolder(findInput.getPaint().getFontMetricsInt()),
                        0,
                        editable.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                );
            }
        }

        replaceInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

        // 替换字体排版信息
        {
            final Editable editable = replaceInput.getEditableText();

            if (editable != null) {
                editable.setSpan(
                        new FontMetricsHolder(replaceInput.getPaint().getFontMetricsInt()),
                        0,
                        editable.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                );
            }
        }
    }

    /**
     * The empty body means no layout-animation parameters are attached to child views.
     */
    @Override
    public final void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
    }

    public interface TextSearchEventCallback {
    }
}
