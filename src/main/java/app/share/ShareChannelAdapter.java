package app.share;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemViewBinder;
import adapter.SimpleRecyclerViewAdapter;
import app.share2.ShareChannel;
import app.share2.ShareItemView;

public final class ShareChannelAdapter extends SimpleRecyclerViewAdapter<ShareChannel>{

    /**
     * Every view type gets the same ShareItemView, built from the RecyclerView's context. The type
     * argument is ignored.
     */
    @Override
    public final ItemViewBinder createItemView(int i, RecyclerView recyclerView) {
        j1.a_2.q("parent", recyclerView);
        Context context = recyclerView.getContext();
        j1.a_2.p("parent.context", context);
        return new ShareItemView(context);
    }
}
