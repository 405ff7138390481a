/*
 * Recycler adapter for share channels that builds a new ShareItemView for every row, ignoring the
 * view type argument and taking the context from the parent recycler.
 */
package app.share;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemViewBinder;
import adapter.SimpleRecyclerViewAdapter;
import app.share2.ShareChannel;
import app.share2.ShareItemView;
import kotlin.jvm.internal.Intrinsics;

public final class ShareChannelAdapter extends SimpleRecyclerViewAdapter<ShareChannel>{

    @Override
    public final ItemViewBinder createItemView(int i, RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        return new ShareItemView(context);
    }
}
