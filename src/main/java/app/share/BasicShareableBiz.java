/*
 * Base for the share flows: it shows a channel dialog, routes the chosen channel to a subclass
 * hook, and draws the QR-code strip used under shared images. showShareDialog stores this object
 * in ShareRequests under a fresh id and puts that id into the dialog's arguments, which links the
 * dialog back to its listener. When a known channel is picked, onChannelSelected shows a loading
 * dialog and calls the hook for that channel's type. Each hook must end with dismissDialog,
 * directly or from a callback, to clear that dialog. The default save-image, copy-link and
 * copy-code hooks do only that.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.fragment.app.FragmentManager;

import app.config.Dimens;
import app.core.AppContext;
import app.dialog.ShareDialog;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.loading.LoadingView;
import app.log.Logger;
import app.qrcode.QrCodeEncoder;
import app.res.ResourceUtils;
import app.share2.CopyCodeShare;
import app.share2.CopyLinkShare;
import app.share2.OnShareChannelListener;
import app.share2.QqShare;
import app.share2.QZoneShare;
import app.share2.SaveLocalShare;
import app.share2.ShareChannel;
import app.share2.WechatShare;
import app.sharing.ShareRequests;
import app.util.BitmapUtils;

import com.prinovik.cppcoding.R;

import java.util.List;

public abstract class BasicShareableBiz implements OnShareChannelListener {

    /**
     * May be null, in which case showLoadingTips and dismissDialog do nothing.
     */
    public final LoadingView dialogHost;

    /**
     * Draws the QR code on the left, centred text in the middle and the app icon on the right,
     * with each square a quarter of the width. It returns null for a non-positive size or on any
     * throw. For example, width 1080 with dp10 resolving to 30 px gives 270 px squares, a height
     * of at least 330, and a text column of 1080 − 2·300 = 480 px.
     */
    public static Bitmap createQrCodeBitmap(final int width, final int height, final int backgroundColor,
                                            final String qrCodeContent, final String text, final Bitmap.Config bitmapConfig) {
        if (width <= 0 || height <= 0) {
            return null;
        } else {
            Bitmap result;
            try {
                final float padding = ResourceUtils.getDimensionPx(R.dimen.dp10);
                final float qrCodeSize = width / 4F;
                // The strip is never shorter than the QR code plus padding above and below, even
                // if a smaller height is requested.
                final int bitmapHeight = Math.max(height, (int) (padding * 2 + qrCodeSize));
                result = Bitmap.createBitmap(width, bitmapHeight, bitmapConfig);
                final Canvas canvas = new Canvas(result);
                // A colour of 0 skips the fill, so the new bitmap keeps its initial pixels.
                if (backgroundColor != 0) {
                    canvas.drawColor(backgroundColor);
                }
                // 绘制左侧的二维码
                final Bitmap encodeBitmap = QrCodeEncoder.encode(qrCodeContent, (int) qrCodeSize, (int) qrCodeSize);
                final Paint paint = new Paint();
                paint.setDither(true);
                // This offset centres the square vertically in the strip; the icon below uses the
                // same offset.
                canvas.drawBitmap(encodeBitmap, padding, (bitmapHeight - qrCodeSize) / 2, paint);
                // 绘制中间的文字
                final TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(ResourceUtils.getDimensionPx(R.dimen.dp16));
                textPaint.setAntiAlias(true);
                textPaint.setColor(Color.DKGRAY);
                final float spaceWidth = qrCodeSize + padding; // 单侧二维码（或LOGO）连同边距占据的宽度
                final float textWidth = width - 2 * spaceWidth; // 文字占据的宽度
                // On a narrow strip, where the two squares and their padding leave no room, the
                // text is skipped but both squares are still drawn.
                if (textWidth > 0) {
                    // 使用StaticLayout绘制居中的多行文字
                    final StaticLayout layout = new StaticLayout(text, textPaint, (int) textWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
                    canvas.save();
                    // The text starts right after the left square and its padding, and is centred
                    // vertically by its laid-out height.
                    canvas.translate(padding + qrCodeSize, (bitmapHeight - layout.getHeight()) / 2F);
                    layout.draw(canvas);
                    canvas.restore();
                }
                // 绘制右侧的LOGO
                final Drawable drawable = Dimens.getDrawable(AppContext.context.getApplicationInfo().icon);
                final Bitmap bitmap = ResourceUtils.drawableToBitmap(drawable, (int) qrCodeSize, (int) qrCodeSize, bitmapConfig);
                canvas.drawBitmap(bitmap, width - qrCodeSize - padding, (bitmapHeight - qrCodeSize) / 2, paint);
                // The two temporary bitmaps are recycled once drawn. The result is returned to the
                // caller unrecycled.
                BitmapUtils.recycleBitmap(encodeBitmap);
                BitmapUtils.recycleBitmap(bitmap);
            } catch (Throwable t) {
                // Any throw, from encoding, allocation or drawing, makes the method return null.
                result = null;
            }
            return result;
        }
    }

    public BasicShareableBiz(final LoadingView animationHost) {
        this.dialogHost = animationHost;
    }

    public final void showLoadingTips() {
        if (dialogHost != null) {
            dialogHost.showLoadingState(new LoadingTips(LoadingUiType.DIALOG_TYPE, Dimens.getString(R.string.normal_load_tips)));
        }
    }

    public final void dismissDialog() {
        if (dialogHost != null) {
            dialogHost.hideLoading(LoadingUiType.DIALOG_TYPE);
        }
    }

    @Override
    public final void onChannelSelected(final ShareChannel shareItem) {
        // Each known channel shows the loading dialog before its hook runs, so the hook's
        // dismissDialog comes after it. Unknown types are only logged, and no loading dialog is
        // shown.
        if (shareItem instanceof QqShare) {
            showLoadingTips();
            onShareDialogItem((QqShare) shareItem);
        } else if (shareItem instanceof QZoneShare) {
            showLoadingTips();
            onShareChannelItem((QZoneShare) shareItem);
        } else if (shareItem instanceof WechatShare) {
            showLoadingTips();
            onWechatShareItem((WechatShare) shareItem);
        } else if (shareItem instanceof SaveLocalShare) {
            showLoadingTips();
            onSaveImageItem((SaveLocalShare) shareItem);
        } else if (shareItem instanceof CopyLinkShare) {
            showLoadingTips();
            onCopyLinkItem((CopyLinkShare) shareItem);
        } else if (shareItem instanceof CopyCodeShare) {
            showLoadingTips();
            onCopyCodeItem((CopyCodeShare) shareItem);
        } else {
            Logger.warn("BasicShareableBiz", "onShareItemClick() called with: shareItem = " + shareItem
                    + ", unsupported share channel");
        }
    }

    public abstract void onShareDialogItem(QqShare shareItem);

    public abstract void onShareChannelItem(QZoneShare shareChannelItem);

    public abstract void onWechatShareItem(WechatShare shareItem);

    public void onSaveImageItem(final SaveLocalShare shareItem) {
        dismissDialog();
    }

    public void onCopyLinkItem(final CopyLinkShare shareItem) {
        dismissDialog();
    }

    public void onCopyCodeItem(final CopyCodeShare shareItem) {
        dismissDialog();
    }

    public abstract List<ShareChannel> getShareChannelItems();

    public final void show(final FragmentManager fragmentManager) {
        showShareDialog(fragmentManager);
    }

    public final void showShareDialog(final FragmentManager fragmentManager) {
        final ShareDialog shareDialogFragment = new ShareDialog();
        // getAndIncrement gives each dialog a distinct id. The map keeps this object reachable
        // under that id.
        final int shareRequestId = ShareRequests.requestIdGenerator.getAndIncrement();
        ShareRequests.pendingRequests.put(shareRequestId, this);
        final Bundle arguments = shareDialogFragment.getArguments();
        // Any existing arguments are reused, otherwise a new Bundle is set, so requireArguments
        // below cannot throw.
        shareDialogFragment.setArguments(arguments == null ? new Bundle() : arguments);
        shareDialogFragment.requireArguments().putInt("key_share_request_id", shareRequestId);
        final List<ShareChannel> shareChannelItems = getShareChannelItems();
        // The panel view may not exist yet; keep the items until it is created
        final SharePanelView panelView = shareDialogFragment.panelView;
        if (panelView != null) {
            panelView.setShareChannelItems(shareChannelItems);
        } else {
            shareDialogFragment.pendingShareChannelItems = shareChannelItems;
        }
        // The tag names the dialog inside the FragmentManager.
        shareDialogFragment.show(fragmentManager, "BasicShareableBiz-ShareDialogFragment");
    }
}
