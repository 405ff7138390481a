/*
 * Share sheet that inflates a layout holding a channel list and a cancel button and plugs its own
 * ShareChannelAdapter into that list. It exposes setters for the channel items, the item click
 * listener and the cancel click listener. Each setter acts on the adapter or the cancel view fixed
 * at construction.
 */
package app.share;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.VerticalLinearLayout;

import java.util.List;

import adapter.OnItemClickListener;
import app.res.ResourceUtils;
import app.share2.ShareChannel;
import app.widget.DebouncedClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class SharePanelView extends FrameLayout {

    public final TextView cancelView;
    public final ShareChannelAdapter adapter = new ShareChannelAdapter();

    public SharePanelView(Context context) {
        super(context);
        VerticalLinearLayout container = new VerticalLinearLayout(getContext());
        addView(container);
        setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color));
        // The layout is inflated into the inner container, and the lookups below search this
        // view's tree, so both ids must exist in that layout.
        View.inflate(getContext(), R.layout.view_share_panel, container);
        View it = findViewById(R.id.rv_share_panel_share_item_list);
        Intrinsics.checkNotNullExpressionValue(it, "findViewById(R.id.rv_share_panel_share_item_list)");
        ((BasicRecyclerView) it).setAdapter(adapter);
        View cancelButton = findViewById(R.id.tv_share_panel_share_cancel);
        Intrinsics.checkNotNullExpressionValue(cancelButton, "findViewById(R.id.tv_share_panel_share_cancel)");
        cancelView = (TextView) cancelButton;
    }

    public final void setCancelViewClickListener(DebouncedClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public final void setShareChannelItems(List<? extends ShareChannel> shareChannelItem) {
        Intrinsics.checkNotNullParameter(shareChannelItem, "shareChannelItem");
        this.adapter.setData(true, (List<ShareChannel>) shareChannelItem);
    }

    public final void setShareItemClickListener(OnItemClickListener<ShareChannel> shareItemClickListener) {
        Intrinsics.checkNotNullParameter(shareItemClickListener, "shareItemClickListener");
        // Assigned straight to the adapter's field, so it replaces any listener set earlier.
        this.adapter.itemClickListener = shareItemClickListener;
    }
}
