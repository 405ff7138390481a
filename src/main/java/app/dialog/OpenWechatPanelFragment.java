package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import app.share.OpenWechatTipView;
import app.widget.DebouncedClickListener;

/**
 * The bottom panel that says the share text is on the clipboard, with the bar that opens WeChat.
 * Text and action handed in before the panel exists are applied when it is created.
 */
public final class OpenWechatPanelFragment extends BottomPanelDialogFragment {
    public OpenWechatTipView panelView;
    public String pendingTextContent;
    public DebouncedClickListener pendingOpenWechatAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panelView = new OpenWechatTipView(requireContext());
        if (pendingTextContent != null) {
            panelView.setTextContent(pendingTextContent);
        }
        if (pendingOpenWechatAction != null) {
            panelView.setOpenWechatAction(pendingOpenWechatAction);
        }
        return panelView;
    }
}
