/*
 * Shares the About Us text through the channels returned by getShareChannelItems, supplying the
 * per-channel hooks of BasicShareableBiz. The QQ and QZone hooks both post a four-line text to the
 * share service. The WeChat hook copies a message containing the download page to the clipboard,
 * then opens a panel whose button launches the app. Copy-link only copies and shows a toast. Each
 * handler ends with dismissDialog, which clears the loading state the base class showed before
 * calling it. The current activity is read from ActivityTracker's reference.
 */
package app.share;

import app.log.Logger;
import app.model.SharePayload;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.config.BuildFlags;
import app.config.Dimens;
import app.config.GlobalRefs;
import app.config.ServerUrlProvider;
import app.core.ActivityTracker;
import app.core.AppContext;
import app.dialog.OpenWechatPanelFragment;
import app.res.ResourceUtils;
import app.share2.CopyLinkShare;
import app.share2.QqShare;
import app.share2.QZoneShare;
import app.share2.ShareChannel;
import app.share2.WechatShare;
import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.about_us.AboutUsActivity;

import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AboutUsShareBiz extends BasicShareableBiz {

    /**
     * The activity becomes the base class's LoadingView host, so AboutUsActivity must be a
     * LoadingView.
     */
    public AboutUsShareBiz(final AboutUsActivity activity) {
        super(activity);
    }

    @Override
    public final void onShareDialogItem(final QqShare shareItem) {
        // QQ and QZone run the same body through shareAboutUsContent.
        shareAboutUsContent();
    }

    @Override
    public final void onShareChannelItem(final QZoneShare shareChannelItem) {
        shareAboutUsContent();
    }

    @Override
    public final void onWechatShareItem(final WechatShare shareItem) {
        // The format placeholder receives the download page URL. onCopyLinkItem builds the same
        // message.
        final String shareMessage = String.format(Dimens.getString(R.string.about_us_share_message_with_download_page), GlobalRefs.serverUrlProvider.getApkDownloadPageUrl());
        final ActivityTracker activityTracker = ActivityTracker.instance;
        Reference activityRef;
        final Activity activity;
        // If there is no tracker, no reference, or a cleared reference, the activity is null and
        // no panel is shown.
        if (activityTracker != null && (activityRef = activityTracker.activityRef) != null) {
            activity = (Activity) activityRef.get();
        } else {
            activity = null;
        }
        // Only a FragmentActivity has the support FragmentManager needed to show the panel. For
        // any other activity, or null, only dismissDialog runs.
        FragmentManager fragmentManager = activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
        if (fragmentManager != null) {
            // The panel appears only when the copy succeeds. On failure nothing is shown and no
            // toast appears.
            if (ResourceUtils.copyToClipboard(AppContext.instance, shareMessage, null, 12)) {
                final OpenWechatPanelFragment dialog = new OpenWechatPanelFragment();
                final String tipText = Dimens.getString(R.string.share_message_copy_to_clipboard_tips);
                // The panel view may not exist yet; keep the values until it is created
                final OpenWechatTipView panelView = dialog.panelView;
                if (panelView != null) {
                    panelView.setTextContent(tipText);
                } else {
                    dialog.pendingTextContent = tipText;
                }
                // The button's click listener is handed over the same way as the text: directly if
                // the panel view exists, otherwise kept as pending.
                final WechatLaunchCallback openWechatAction = new WechatLaunchCallback(shareMessage, dialog);
                final OpenWechatTipView currentPanelView = dialog.panelView;
                if (currentPanelView != null) {
                    currentPanelView.setOpenWechatAction(openWechatAction);
                } else {
                    dialog.pendingOpenWechatAction = openWechatAction;
                }
                // The tag names the panel inside the FragmentManager.
                dialog.show(fragmentManager, "AboutUsShareBiz-OpenWechatPanelFragment");
            }
        }
        // This runs on every path, including when no panel was shown.
        dismissDialog();
    }

    @Override
    public final void onCopyLinkItem(final CopyLinkShare shareItem) {
        final String shareMessage = String.format(Dimens.getString(R.string.about_us_share_message_with_download_page), GlobalRefs.serverUrlProvider.getApkDownloadPageUrl());
        // The boolean returned by copyToClipboard picks between the copied and failed toasts.
        final boolean isSuccess = ResourceUtils.copyToClipboard(AppContext.instance, shareMessage, null, 12);
        ToastUtils2.showToastResId(isSuccess ? R.string.link_copy_to_clipboard_tips : R.string.link_copy_failed_tips);
        dismissDialog();
    }

    public final void shareAboutUsContent() {
        final ActivityTracker activityTracker = ActivityTracker.instance;
        Reference activityRef;
        final Activity activity;
        if (activityTracker != null && (activityRef = activityTracker.activityRef) != null) {
            activity = (Activity) activityRef.get();
        } else {
            activity = null;
        }
        // With no activity nothing is dispatched, but the loading dialog is still dismissed below.
        if (activity != null) {
            final String title = Dimens.getString(R.string.about_us_share_message_title);
            final String message = Dimens.getString(R.string.about_us_share_message);
            final ServerUrlProvider serverUrlProvider = GlobalRefs.serverUrlProvider;
            // The four parts are joined with newlines, for example "T\nM\npageUrl\niconUrl".
            final String downLoadPageUrl = serverUrlProvider.getApkDownloadPageUrl();
            final String imageUrl = serverUrlProvider.getAppIconUrl();
            // The title, message, page and icon go to the share service (channel 1: QQ and QZone).
            Logger.dispatchShare(new SharePayload(title + "\n" + message + "\n" + downLoadPageUrl + "\n" + imageUrl, 1), null);
        }
        dismissDialog();
    }

    @Override
    public final List<ShareChannel> getShareChannelItems() {
        // Sandbox builds offer only copy-link. Other builds offer QQ, QZone, WeChat and copy-link.
        // The cast makes singletonList infer List<ShareChannel>.
        return BuildFlags.isSandboxBuild
                ? Collections.singletonList((ShareChannel) new CopyLinkShare())
                : Arrays.asList(new QqShare(), new QZoneShare(), new WechatShare(), new CopyLinkShare());
    }
}
