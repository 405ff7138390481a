/*
 * Captures the code editor as a bitmap, adds a strip, appends a QR-code footer below, and hands
 * the merged image to a callback. renderCodeImage posts it on the editor. On every path the
 * editor's text size is restored and the callback is called, with null when a step returns null or
 * an earlier step throws.
 */
package app.share;

import android.graphics.Bitmap;

import app.config.GlobalRefs;
import app.log.Logger;
import app.util.BitmapUtils;

import java.util.Arrays;
import java.util.List;

public final class RenderCodeImageTask implements Runnable {

    private final CodeShareBiz editor;
    private final int backgroundColor;
    private final Bitmap.Config bitmapConfig;
    private final float textSizePx;
    private final CodeShareBiz.OnCodeImageCapturedCallback callback;

    public RenderCodeImageTask(final CodeShareBiz editor, final int backgroundColor, final Bitmap.Config bitmapConfig,
                               final float textSizePx, final CodeShareBiz.OnCodeImageCapturedCallback callback) {
        this.editor = editor;
        this.backgroundColor = backgroundColor;
        this.bitmapConfig = bitmapConfig;
        this.textSizePx = textSizePx;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bitmap resultBitmap = null;
        try {
            Bitmap codeBitmap = editor.codesEditor.captureBitmap(backgroundColor, bitmapConfig);
            if (codeBitmap != null) {
                // 在代码底下添加二维码
                codeBitmap = BitmapUtils.addStatusBarStrip(codeBitmap, backgroundColor);
                if (codeBitmap != null) {
                    final int qrCodeBitmapWidth = codeBitmap.getWidth();
                    // The footer height is capped at 450 px, or at the code height if that is
                    // smaller, and createQrCodeBitmap may enlarge it to fit the QR code. For
                    // example, a 1080×2000 capture asks for 1080×450.
                    final int qrCodeBitmapHeight = Math.min(450, codeBitmap.getHeight());
                    final Bitmap qrCodeBitmap = BasicShareableBiz.createQrCodeBitmap(qrCodeBitmapWidth, qrCodeBitmapHeight, backgroundColor,
                            GlobalRefs.serverUrlProvider.getApkDownloadPageUrl(), GlobalRefs.serverUrlProvider.getSlogan(), bitmapConfig);
                    final List<Bitmap> bitmapList = Arrays.asList(codeBitmap, qrCodeBitmap);
                    resultBitmap = BitmapUtils.mergeVertical(bitmapList, backgroundColor, bitmapConfig);
                    // Both source bitmaps are recycled after merging, so only the merged bitmap
                    // reaches the callback.
                    BitmapUtils.recycleBitmaps(bitmapList);
                } else {
                    resultBitmap = null;
                }
            } else {
                resultBitmap = null;
            }
        } catch (Throwable t) {
            Logger.error(t);
        }
        // 恢复设置的文字大小
        editor.codesEditor.setCodeTextSizePx(textSizePx);
        callback.onImageCaptured(resultBitmap);
    }
}
