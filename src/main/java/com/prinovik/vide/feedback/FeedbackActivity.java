/*
 * Feedback form: a feedback type chosen from a dialog, a content box with a 500-character counter,
 * an image list with a counter capped at 4, an email field and a submit button. initViews finds
 * the views in contentView, sets the counter limits and gives each watcher and listener this
 * activity, which they use through its public fields. Submit starts disabled. setSubmitEnabled
 * switches it together with its color, and isInputEmpty reports whether the type or content is
 * missing. Images are picked through an activity-result launcher registered here and kept in
 * ImageAdapter, whose list starts with one placeholder item.
 */
package com.prinovik.vide.feedback;

import app.base.BasicTitleOnlyActivity;
import app.base.TitleBarHelper;
import app.feedback.view.AddImageView;
import app.feedback.view.FeedbackClickListener;
import app.feedback.view.FeedbackContentWatcher;
import app.feedback.view.FeedbackLengthWatcher;
import app.feedback.view.FeedbackTypeDialogOpener;
import app.feedback.view.ImageActionListener;
import app.feedback.view.ImageItemView;
import app.feedback.view.ImageSelectResultCallback;
import app.feedback.view.MultiImageSelectContract;
import app.loading.LoadingUiType;
import app.loading.PageLoader;
import adapter.BasicRecyclerViewAdapterV2;
import kotlin.text.StringsKt;
import app.res.ResourceUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicEditText;
import com.eldatia.basic.view.BasicLimitCountView;
import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.BasicTextView;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackActivity extends BasicTitleOnlyActivity {

    /** Read by callers when they touch this class before starting it. */
    public static final int DEFAULT_INDEX = 0;
    @Override
    public final PageLoader createLoadingView(LoadingUiType loadingUiType) {
        PageLoader loader = super.createLoadingView(loadingUiType);
        // Only the dialog-style loader is changed; other loader types are returned as built.
        if (loadingUiType == LoadingUiType.DIALOG_TYPE) {
            Dialog dialog = null;
            if (loader instanceof Dialog) {
                dialog = (Dialog) loader;
            }
            if (dialog != null) {
                // Not cancelable, so back presses and outside taps cannot close the loading
                // dialog.
                dialog.setCancelable(false);
            }
        }
        return loader;
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.activity_feedback;
    }

    public View feedbackTypeSelectView;
    public BasicTextView feedbackTypeView;
    public BasicEditText feedbackContentEdit;
    public BasicLimitCountView feedbackContentWordCounterView;
    public BasicLimitCountView imageCountView;
    public ActivityResultLauncher<Integer> imagePickerLauncher;
    public final ImageAdapter imageAdapter = new ImageAdapter();
    public BasicEditText feedbackEmailEdit;
    // 提交反馈
    public BasicTextView submitButton;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // init feedback type
        feedbackTypeSelectView = contentView.findViewById(R.id.ll_feedback_type_wrapper);
        feedbackTypeView = contentView.findViewById(R.id.tv_feedback_type);
        feedbackTypeSelectView.setOnClickListener(new FeedbackTypeDialogOpener(this));
        // add changeListener to feedbackTypeView
        feedbackTypeView.addTextChangedListener(new FeedbackContentWatcher(this));


        // init feedback content
        feedbackContentEdit = contentView.findViewById(R.id.ev_feedback_content);
        feedbackContentWordCounterView = contentView.findViewById(R.id.feedback_word_count_view);
        // The counter starts at 0 of 500, and refreshCountText runs after both fields are set so
        // the shown text uses the new limit.
        feedbackContentWordCounterView.setCurrentCount(0);
        feedbackContentWordCounterView.maxCount = 500;
        feedbackContentWordCounterView.refreshCountText();
        feedbackContentEdit.addTextChangedListener(new FeedbackLengthWatcher(this));


        // init select image
        imageCountView = contentView.findViewById(R.id.feedback_image_count_view);
        imageCountView.maxCount = 4;
        imageCountView.refreshCountText();

        BasicRecyclerView imageAdapterView = contentView.findViewById(R.id.rv_feedback_image_wrapper);
        imageAdapterView.setAdapter(imageAdapter);
        imageAdapter.itemClickListener = new ImageActionListener(this);

        // androidx requires result launchers to be registered before the activity reaches STARTED,
        // which is why this happens during view setup.
        imagePickerLauncher = registerForActivityResult(new MultiImageSelectContract(), new ImageSelectResultCallback(this));

        // init email address
        feedbackEmailEdit = contentView.findViewById(R.id.ev_feedback_email_address);

        // init submit button
        submitButton = contentView.findViewById(R.id.feedback_submit_btn);
        submitButton.setOnClickListener(new FeedbackClickListener(0, this));

        // The form starts empty, so submitting is off until the input changes.
        setSubmitEnabled(false);
    }

    /**
     * Returns true when the type is empty or the content is empty or only whitespace. For example,
     * "   " trims to length 0 and counts as empty.
     */
    public final boolean isInputEmpty() {
        return feedbackTypeView.getTextString().length() == 0
                || feedbackContentEdit.getTextString().length() == 0
                || StringsKt.trim((CharSequence) feedbackContentEdit.getTextString()).toString().length() == 0;
    }

    /**
     * The background color follows the enabled state: accent when enabled and grey when disabled.
     */
    public final void setSubmitEnabled(boolean isEnabled) {
        submitButton.setEnabled(isEnabled);
        submitButton.setBackground(
                new ColorDrawable(ResourceUtils.getColor(
                        isEnabled ? R.color.colorAccent : R.color.color_ffd6d7d7
                ))
        );
    }

    @Override
    public final void bindTitleBar(TitleBarHelper titleBar) {
        titleBar.showQuitView();
        titleBar.setTitle(ResourceUtils.getString(R.string.feedback_activity_title));
    }

    public static final class ImageAdapter extends BasicRecyclerViewAdapterV2<ImageViewHolder, Object> {
        @Override
        public final int getItemViewType(int position) {
            Object item = getItem(position);
            return item instanceof String ? 0 : 1;
        }

        @Override
        public final List<Object> createDataList() {
            List<Object> list = new ArrayList<>();
            list.add(new PlaceholderItem());
            return list;
        }

        @Override
        public final BasicV2ViewHolder createViewHolder(int viewType, @NonNull RecyclerView parent) {
            if (viewType == 0) {
                Context context = parent.getContext();
                ImageItemView itemView = new ImageItemView(context);
                ImageViewHolder viewHolder = new ImageViewHolder(itemView);

                // Each remove listener keeps its own holder and reads that holder's position at
                // click time, so it still removes the right row after earlier rows have gone.
                itemView.setRemoveImageViewClickListener(new RemoveImageListener(this, viewHolder));
                return viewHolder;
            } else {
                Context context = parent.getContext();
                AddImageView itemView = new AddImageView(context);
                ImageViewHolder viewHolder = new ImageViewHolder(itemView);
                return viewHolder;
            }
        }
    }


    /**
     * A single holder type wraps both item views; createViewHolder decides which view it gets.
     */
    public static final class ImageViewHolder extends BasicRecyclerViewAdapterV2.BasicV2ViewHolder<Object, BasicRecyclerViewAdapterV2.BindableItem<Object>> {
        public ImageViewHolder(BasicRecyclerViewAdapterV2.BindableItem<Object> itemView) {
            super(itemView);
        }
    }

    public static final class PlaceholderItem {
    }
}
