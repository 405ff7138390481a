package listener;

import androidx.recyclerview.widget.RecyclerView;

/** A list scroll listener with nothing to do by default. */
public class ScrollListenerBase extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
