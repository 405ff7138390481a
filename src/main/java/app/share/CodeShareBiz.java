/*
 * Shares the editor's code either as an image or as text. The image channels call renderCodeImage,
 * which sets the default text size and posts a RenderCodeImageTask on the editor. The captured
 * bitmap then goes to a callback: ImageLoadDispatcher for save-local and WeChat, or
 * ShareImageSaver for QQ and QZone, whose file is passed to SaveCodeImageTask on the main thread.
 * Copy-code works directly on the editor text. Every path reaches dismissDialog, either directly
 * or in a callback.
 */
package app.share;

import android.graphics.Bitmap;

import app.config.BuildFlags;
import app.config.Dimens;
import app.loading.LoadingView;
import app.log.Logger;
import app.report.DispatchTask;
import app.res.ResourceUtils;
import app.share2.CopyCodeShare;
import app.share2.QqShare;
import app.share2.QZoneShare;
import app.share2.SaveLocalShare;
import app.share2.ShareChannel;
import app.share2.WechatShare;
import app.util.AppExecutor;
import app.util.CommonUtils;
import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import editor.CodeFileItem;

import kotlin.Unit;

import java.util.Arrays;
import java.util.List;

public final class CodeShareBiz extends BasicShareableBiz implements ImageFetcher {

    /**
     * codesEditor holds the CodesEditor passed as codeEditorView, and editorView holds the
     * CodeFileItem passed as codesEditor.
     */
    public final CodesEditor codesEditor;
    public final CodeFileItem editorView;
    public final CodeShareResultListener shareResultListener;

    public CodeShareBiz(final CodeFileItem codesEditor, final CodesEditor codeEditorView, final LoadingView dialogHost) {
        super(dialogHost);
        this.editorView = codesEditor;
        this.codesEditor = codeEditorView;
        // One listener per biz. CodeShareClickListener and SaveCodeImageTask both pass it to the
        // share service.
        this.shareResultListener = new CodeShareResultListener();
    }

    @Override
    public final void onSaveImageItem(final SaveLocalShare shareItem) {
        // Both the success and error callbacks dismiss the loading dialog. Only success shows the
        // saved-locally toast.
        renderCodeImage(new ImageLoadDispatcher(new AppExecutor.Callback() {
            @Override
            public void onError(final Throwable t) {
                Logger.error(t);
                ToastUtils2.showToastResId(R.string.normal_load_failed_tips);
                dismissDialog();
            }

            @Override
            public void onSuccess() {
                ToastUtils2.showToastResId(R.string.share_code_image_save_local_tips);
                dismissDialog();
            }
        }, this));
    }

    @Override
    public final void onCopyCodeItem(final CopyCodeShare shareItem) {
        CharSequence codeText = codesEditor.getCodes();
        // Empty text skips the copy and shows the empty toast. Otherwise Dimens.isSuccess on the
        // copy result chooses between the succeed and failed toasts.
        final boolean isEmptyContent = codeText.length() == 0;
        boolean isSuccess = false;
        if (!isEmptyContent) {
            final String code = codesEditor.getCodes().toString();
            isSuccess = Dimens.isSuccess(Dimens.buildCopyResult(codesEditor.getCurrentCodesLanguage(), code));
        }
        ToastUtils2.showToastResId(isEmptyContent ? R.string.share_copy_code_is_empty_tips :
                isSuccess ? R.string.share_copy_code_succeed_tips : R.string.share_copy_code_failed_tips);
        dismissDialog();
    }

    @Override
    public final void onWechatShareItem(final WechatShare shareItem) {
        renderCodeImage(new ImageLoadDispatcher(new AppExecutor.Callback() {
            @Override
            public void onError(final Throwable throwable) {
                Logger.error(throwable);
                ToastUtils2.showToastResId(R.string.normal_load_failed_tips);
                dismissDialog();
            }

            @Override
            public void onSuccess() {
                // On success a DispatchTask holding this biz is posted to the main thread. The
                // dialog is dismissed right after posting, not after that task runs.
                CommonUtils.runOnMainThread(new DispatchTask(4, CodeShareBiz.this));
                dismissDialog();
            }
        }, this));
    }

    @Override
    public final void onShareDialogItem(final QqShare shareItem) {
        // QQ passes false and QZone passes true to SaveCodeImageTask. Dismissing the dialog for
        // these two channels happens in SaveCodeImageTask.run.
        renderCodeImage(new ShareImageSaver(50, outputFile -> {
            CommonUtils.runOnMainThread(new SaveCodeImageTask(CodeShareBiz.this, outputFile, false));
            return Unit.INSTANCE;
        }));
    }

    @Override
    public final void onShareChannelItem(final QZoneShare shareChannelItem) {
        renderCodeImage(new ShareImageSaver(75, outputFile -> {
            CommonUtils.runOnMainThread(new SaveCodeImageTask(CodeShareBiz.this, outputFile, true));
            return Unit.INSTANCE;
        }));
    }

    public final void renderCodeImage(final OnCodeImageCapturedCallback callback) {
        // The current text size is captured here so that RenderCodeImageTask can restore it after
        // the capture.
        final int backgroundColor = codesEditor.getCodeBackgroundColor();
        final Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        final float textSizePx = codesEditor.getCodeTextSizePx();
        // 代码截图的文字调整到默认大小
        codesEditor.setCodeTextSizePx(ResourceUtils.getDimensionPx(R.dimen.default_code_text_size));
        // Posting defers the capture to a later pass of the view's queue, after the size change.
        // The colour and RGB_565 config are used for every bitmap in the render.
        codesEditor.post(new RenderCodeImageTask(this, backgroundColor, bitmapConfig, textSizePx, callback));
    }

    @Override
    public final List<ShareChannel> getShareChannelItems() {
        // Sandbox builds offer only save-local and copy-code.
        return BuildFlags.isSandboxBuild ?
                Arrays.asList((ShareChannel) new SaveLocalShare(), new CopyCodeShare()) :
                Arrays.asList((ShareChannel) new QqShare(), new QZoneShare(), new WechatShare(), new SaveLocalShare(), new CopyCodeShare());
    }

    /**
     * Receives the final merged image, or null when capture or merging failed.
     */
    public interface OnCodeImageCapturedCallback {

        void onImageCaptured(final Bitmap bitmap);
    }
}
