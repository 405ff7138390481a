/*
 * A dialog that lists code files in a vertical RecyclerView, one row per CodeFileItem from the
 * list given to the constructor. The inner FileListAdapter reads the dialog's currentIndex while
 * binding, so the row at that position gets the selected text colour and the others get the normal
 * one. Each row is inflated from code_file_item. Its edited and close icons get click listeners
 * once, when the holder is created, each wrapped in a DebouncedClickListener and given the adapter
 * and the holder. The dialog takes its width from DialogDimens and has no content padding.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.log.Logger;

import app.base.MenuItemClickListener;


import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import app.dialog.BaseDialogBuilder;

import app.codeview.DialogDimens;

import app.widget.DebouncedClickListener;

import editor.CodeFileItem;
import editor.CompletionItemClickListener;

import adapter.BasicRecyclerViewAdapter;

import app.res.ResourceUtils;

import java.util.ArrayList;

public final class AllCodeFilesDialog extends BaseDialogBuilder<AllCodeFilesDialog> {
    public FileCloseListener closeListener;
    public FileSelectListener selectListener;
    /**
     * As a non-static inner class it can read currentIndex; the constructor fills it with the list
     * before createContentView attaches it to the RecyclerView.
     */
    public final FileListAdapter adapter = new FileListAdapter();

    /**
     * The position of the highlighted row. Only bindItem reads it, so a change shows on rows only
     * as they are bound again.
     */
    public int currentIndex;

    public AllCodeFilesDialog(final Context context,
                              final ArrayList<CodeFileItem> dataList,
                              final int currentIndex) {
        super(context);

        adapter.setData(false, dataList);

        this.currentIndex = currentIndex;
    }

    @Override
    public final int getContentPadding() {
        return 0;
    }

    @Override
    public final CharSequence getTitle() {
        return ResourceUtils.getString(R.string.all_code_file_list_dialog_title);
    }

    @Override
    public final int getContentWidth() {
        return DialogDimens.getDialogWidth();
    }

    @Override
    public final View createContentView() {
        final VerticalLinearLayoutRecyclerView recyclerView = new VerticalLinearLayoutRecyclerView(getContext(), null);
        // Draws a separator between the stacked rows of this vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Turns off the overscroll glow at both ends of the list.
        recyclerView.setOverScrollMode(ViewGroup.OVER_SCROLL_NEVER);

        return recyclerView;
    }

    public interface FileSelectListener {
    }

    public interface FileCloseListener {
    }

    public static final class FileItemView extends FrameLayout {
        public BasicTextView nameView;
        public ImageView editedIcon;
        public ImageView closeIcon;

        public FileItemView(final Context context) {
            super(context);

            // Inflates the row layout straight into this frame, so the three views looked up below
            // are its children; the casts throw ClassCastException if the layout's views have
            // other types.
            inflate(context, R.layout.code_file_item, this);

            nameView = (BasicTextView) findViewById(R.id.code_file_dialog_item_name);

            editedIcon = (ImageView) findViewById(R.id.code_file_dialog_item_edited);

            closeIcon = (ImageView) findViewById(R.id.code_file_dialog_item_close);

            // Each row spans the list width and is as tall as its content.
            super.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
    }

    public static final class FileItemHolder extends BasicRecyclerViewAdapter.BasicViewHolder<FileItemView> {
        public FileItemHolder(FileItemView itemView) {
            super(itemView);
        }
    }

    public final class FileListAdapter extends BasicRecyclerViewAdapter<FileItemHolder, CodeFileItem> {
        /**
         * An explicit handle on the enclosing dialog, the same instance whose currentIndex
         * bindItem reads.
         */
        public final AllCodeFilesDialog dialog = AllCodeFilesDialog.this;

        @Override
        public final FileItemHolder createViewHolder(int viewType, RecyclerView parent) {

            final FileItemView itemView = new FileItemView(parent.getContext());
            final FileItemHolder holder = new FileItemHolder(itemView);

            // The listeners are attached here and not in bindItem, so each reused holder keeps
            // exactly one pair. They get the adapter and the holder rather than a fixed position,
            // because a holder is rebound to other items as the list scrolls.
            itemView.editedIcon.setOnClickListener(
                    new DebouncedClickListener(
                            new CompletionItemClickListener(this, holder)
                    )
            );

            itemView.closeIcon.setOnClickListener(
                    new DebouncedClickListener(
                            new MenuItemClickListener(1, this, holder)
                    )
            );

            return holder;
        }

        @Override
        public final void bindItem(FileItemHolder holder, int position, CodeFileItem codeFileItem) {
            // A null item is only logged with its holder and position, and the row keeps whatever
            // name and colour it was last bound with.
            if (codeFileItem == null) {
                Logger.log(
                        "AllItemsFileDialog",
                        "bindDataForViewHolder() called with: holder = [" + holder + "], position = [" + position + "]"
                );
                return;
            }

            holder.view.nameView.setText(codeFileItem.getName());

            // With currentIndex 2, row 2 gets code_tab_selected_text_color and rows 0, 1 and 3 get
            // code_tab_text_color. The else branch also resets a recycled row that was highlighted
            // before.
            if (position == currentIndex) {
                holder.view.nameView.setTextColor(ResourceUtils.getColor(R.color.code_tab_selected_text_color));
            } else {
                holder.view.nameView.setTextColor(ResourceUtils.getColor(R.color.code_tab_text_color));
            }
        }
    }
}
