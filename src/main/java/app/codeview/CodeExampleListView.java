/*
 * Stacks a file list above a code viewer and shows the chosen file's code beneath it. The
 * constructor links the adapter's click and select events to listener objects built with this
 * view. The static mainListener turns an adapter position into a setCodeContent call. Code arrives
 * by one of three paths: empty text for a missing entry, the inline content of a CodeFileItem, or
 * a load through the shared CodeCacheHolder. The remaining setters pass display options to the
 * inner CodeExampleView, so callers configure both views through this one.
 */
package app.codeview;

import app.base.FragmentTabListener;

import android.content.Context;
import android.view.View;

import com.prinovik.vide.view.code_editor.file_navigation.CodeFileRecyclerView;
import com.eldatia.basic.view.VerticalLinearLayout;

import codefile.CodeFileEntry;
import filelist.FileListAdapter;
import app.cache.CodeCacheHolder;
import app.cache.NoOpLoadListener;
import app.dialog.ClickDispatcher;
import app.config.Dimens;

public final class CodeExampleListView extends VerticalLinearLayout {

    public static final int DEFAULT_STATE;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Field initializers run after super(context) returns, so getContext() already yields the
     * constructor's context here.
     */
    public final CodeFileRecyclerView fileRecycler = new CodeFileRecyclerView(getContext());
    public final FileListAdapter<CodeFileEntry> fileAdapter = new FileListAdapter<>();
    public final CodeExampleView codeExampleView;

    static {
        DEFAULT_STATE = 0;
    }

    public CodeExampleListView(Context context) {
        super(context);

        Context context1 = getContext();
        codeExampleView = new CodeExampleView(context1, 0);


        int padding = Dimens.listPadding;

        // Only the left and top edges are padded; right and bottom stay at zero.
        codeExampleView.setPadding(padding, padding, 0, 0);
        ClickDispatcher clickDispatcher = new ClickDispatcher(4, this);
        fileAdapter.itemClickListener = clickDispatcher;
        fileAdapter.selectListener = new FragmentTabListener(2, this);
        fileRecycler.setAdapter(fileAdapter);

        // Adding order sets the vertical layout: file list first, code viewer beneath it.
        addView(fileRecycler);
        addView(codeExampleView);
    }

    // Shows the code of the file at the given adapter position.
    public static void mainListener(CodeExampleListView listView, int position) {
        // A null item from the adapter is handled by setCodeContent, which then shows empty text.
        listView.setCodeContent(listView.fileAdapter.getItem(position));
    }

    private void setCodeContent(CodeFileEntry entry) {
        // A missing entry clears the viewer instead of leaving the previous file's code on screen.
        if (entry == null) {
            codeExampleView.setCode("");
            return;
        }
        // A lesson's code block holds its files' text, not files on disk.
        if (entry instanceof codefile.CodeFileItem) {
            codeExampleView.setCode(((codefile.CodeFileItem) entry).content);
            return;
        }
        // Other entries are read through the shared cache. The viewer changes only when a callback
        // arrives, and a failed load shows empty text rather than stale code.
        CodeCacheHolder.instance.loadCode(
                entry,
                new NoOpLoadListener() {

                    @Override
                    public final void onCodeLoaded(String codeFileAbsolutePath, String gotCodes) {
                        codeExampleView.setCode(gotCodes);
                    }

                    @Override
                    public final void onLoadFailed(String codeFileAbsolutePath, Throwable e) {
                        codeExampleView.setCode("");
                    }
                }
        );
    }

    public final void setCodeCanRun(boolean canRun) {
        codeExampleView.setCodeCanRun(canRun);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is set on this layout and passed down through CodeExampleView to its code
        // view, so taps on the code reach the same listener as taps elsewhere.
        super.setOnClickListener(l);
        codeExampleView.setOnClickListener(l);
    }

    public final void setNeedCodeFileRecyclerView(boolean need) {
        // GONE removes the list from layout, so the code viewer takes its space instead of leaving
        // a blank area.
        fileRecycler.setVisibility(need ? VISIBLE : GONE);
    }

    public final void setCodeShowViewCanScroll(boolean canScroll) {
        codeExampleView.setCodeShowViewCanScroll(canScroll);
    }

    public final void setCodeTextSize(float textSize) {
        codeExampleView.setCodeTextSize(textSize);
    }
}
