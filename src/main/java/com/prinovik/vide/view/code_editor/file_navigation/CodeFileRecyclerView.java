/*
 * A horizontal list of code files: each instance adds one FileListItemDecoration while it is
 * constructed, and setAdapter accepts only a FileListAdapter of CodeFileEntry items.
 */
package com.prinovik.vide.view.code_editor.file_navigation;

import android.content.Context;
import android.util.AttributeSet;

import filelist.FileListAdapter;
import filelist.FileListItemDecoration;

import codefile.CodeFileEntry;

import com.eldatia.basic.view.recyclerview.HorizontalLinearLayoutRecyclerView;

public final class CodeFileRecyclerView extends HorizontalLinearLayoutRecyclerView {

    /**
     * Both constructors create a FileListItemDecoration from this view's context and hand it to addItemDecoration.
     */
    public CodeFileRecyclerView(Context context) {
        super(context, null);
        addItemDecoration(new FileListItemDecoration(getContext()));
    }

    public CodeFileRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new FileListItemDecoration(getContext()));
    }

    /**
     * The parameter type narrows what callers can pass; the adapter itself is handed unchanged to
     * the superclass.
     */
    public final void setAdapter(FileListAdapter<? extends CodeFileEntry> adapter) {
        super.setAdapter(adapter);
    }

}
