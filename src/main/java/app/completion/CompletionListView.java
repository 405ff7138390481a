package app.completion;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Dimens;
import app.symbol2.ItemClickListener;

/**
 * The rows of the completion list; one row can be marked as selected by the arrow keys.
 */
public class CompletionListView extends RecyclerView {

    public final CompletionPopup.CompletionAdapter adapter;

    /** -1 when no row is selected. */
    public int selectedIndex = -1;

    public CompletionBoard.Callback completeBoardListener;

    public CompletionListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new CompletionPopup.CompletionAdapter(this);
        adapter.itemClickListener = new ItemClickListener(this, 2);
        setAdapter(adapter);
    }

    /** Marks the row at index (within range) and, when asked, scrolls it into view. */
    public final void selectItem(int index, boolean scroll) {
        if (index < 0 || index >= adapter.getItemCount()) {
            return;
        }
        int old = selectedIndex;
        selectedIndex = index;
        if (old >= 0) {
            adapter.notifyItemChanged(old);
        }
        adapter.notifyItemChanged(index);
        if (scroll) {
            scrollToPosition(index);
        }
    }

    /** The width the list takes on a narrow screen. */
    public final int getFixedWidth() {
        return Dimens.getScreenWidth() * 2 / 3;
    }
}
