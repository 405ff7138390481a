package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import java.util.List;

import app.share.SharePanelView;
import app.share2.ShareChannel;

/**
 * The share sheet: the share panel at the bottom of the screen. A channel tap goes through
 * ClickDispatcher (kind 0) to the share request stored under the "key_share_request_id" argument;
 * cancel only closes the sheet.
 */
public final class ShareDialog extends BottomPanelDialogFragment {
    public static final int DEFAULT_FLAG = 0;

    public SharePanelView panelView;
    /** Channels handed in before the panel exists. */
    public List<ShareChannel> pendingShareChannelItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panelView = new SharePanelView(requireContext());
        panelView.setShareItemClickListener(new ClickDispatcher(0, this));
        panelView.setCancelViewClickListener(new ReloadCardView(this));
        if (pendingShareChannelItems != null) {
            panelView.setShareChannelItems(pendingShareChannelItems);
            pendingShareChannelItems = null;
        }
        return panelView;
    }
}
