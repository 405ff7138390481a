/*
 * Drives the share sheet from two places, the single-file code editor's selection menu and the
 * About us page, tapping each channel as a user would. tap opens the sheet, finds a channel by its
 * label, clicks it, and waits until both the sheet fragment and the activity's loading dialog are
 * gone. waitFor and idle move the paused main looper forward in 600 ms steps. The editor tests
 * check the clipboard, a saved PNG whose QR code holds the download page address, and what the
 * ShareService stub received. The About us test checks the copied link, the WeChat launch intent
 * and the QQ space message.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;

import app.basic.LoadablePageActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.about_us.AboutUsActivity;
import com.prinovik.vide.framework.SingleCodeEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.GlobalRefs;
import app.dialog.OpenWechatPanelFragment;
import app.dialog.ShareDialog;
import app.interpreter.CompilerLanguage;
import app.settings.AppSettings;
import shareservice.ShareService;

/** The share sheets of the code editor and of About us: each channel as a user taps it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasicShareableBizTest {

    /**
     * This is a four-line C program. The copy test expects exactly this text back, trailing
     * newline included.
     */
    private static final String CODE = "#include <stdio.h>\nint main() {\n    return 0;\n}\n";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The privacy agreement is accepted before any activity in these tests is built.
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // The editor's grammar indicator turns until a check ends: frames follow the clock.
        ShadowChoreographer.setPaused(true);
        // ShareService.received is static, so it is emptied before each test. The indexes 0 and 1
        // used below rely on it starting empty.
        ShareService.received.clear();
    }

    @Test
    public void theEditorsCodeIsCopiedSavedAsAnImageAndHandedToTheShareService() throws Exception {
        SingleCodeEditorActivity activity = openEditor();
        Runnable share = shareFrom(activity);

        tap(activity, share, "复制代码");
        ClipData clip = app.getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals(CODE, clip.getItemAt(0).getText().toString());
        assertEquals("____VIDE_COPY_CODE_LABEL____", clip.getDescription().getLabel());
        assertEquals("代码已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // save image: a PNG in the pictures collection, its QR card naming the download page
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The shadow resolver hands this stream to whoever opens image row id 1, so the PNG the
        // app writes ends up in png.
        resolver.registerOutputStream(ContentUris.withAppendedId(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1), png); // the first row
        tap(activity, share, "保存图片");
        // The save finishes later than the tap, and its toast is the signal that it is done.
        waitFor(() -> "代码图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The display name ends with the editor's file name plus .png, which is file1.c for this C
        // file.
        assertTrue(resolver.getInsertStatements().get(0).getContentValues().getAsString("_display_name").endsWith("_file1.c.png"));
        // Decodes the PNG back to packed ARGB pixels, which RGBLuminanceSource takes together with
        // the width and height so ZXing can read the QR code.
        Bitmap image = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals(GlobalRefs.serverUrlProvider.getApkDownloadPageUrl(), qr);

        // QQ: the image file goes to the share service
        tap(activity, share, "QQ");
        // The QQ channel works in the background, so this waits until the service has received
        // anything.
        waitFor(() -> !ShareService.received.isEmpty());
        // For QQ the received content is a file path, and that file must be non-empty on disk.
        assertTrue(new File(ShareService.received.get(0).content).length() > 0);

        // WeChat: the open-WeChat panel's bar hands the code text to the share service
        tap(activity, share, "微信");
        waitFor(() -> panel(activity, "CodeShareBiz-OpenWechatPanelFragment") != null);
        // The panel is found by its tag. Clicking its bar is what hands the code over, which lands
        // at index 1 because the QQ share came first.
        panel(activity, "CodeShareBiz-OpenWechatPanelFragment").panelView.wechatBar.performClick();
        idle();
        assertEquals(CODE, ShareService.received.get(1).content);
        assertNull(panel(activity, "CodeShareBiz-OpenWechatPanelFragment"));
    }

    @Test
    public void aCodeImageThatCannotBeCapturedEndsTheLoadingDialogWithTheFailureTip() throws Exception {
        SingleCodeEditorActivity activity = openEditor();
        Runnable share = shareFrom(activity);
        // an editor without a size yet gives no image
        activity.codesEditor.realCodeEditorView.layout(0, 0, 0, 0);

        tap(activity, share, "微信");
        // Both channels end with the same failure toast and send nothing. The toast is reset in
        // between so the second check cannot see the first one's toast.
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(activity, share, "QQ");
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShareService.received.isEmpty());
    }

    @Test
    public void aboutUsCopiesTheLinkOpensWechatAndHandsTheMessageToTheShareService() throws Exception {
        // About us opens the same share sheet by clicking its share-to-friends row.
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Runnable share = () -> activity.findViewById(R.id.ll_share_to_friends_layout).performClick();
        // This is a fixed message plus the download page URL. The copy and WeChat channels must
        // put exactly this text on the clipboard.
        String message = "爱编程：在手机上学习和编写 C、C++、Java、Python 代码，下载地址："
                + GlobalRefs.serverUrlProvider.getApkDownloadPageUrl();

        tap(activity, share, "复制链接");
        assertEquals(message, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // WeChat: the message waits on the clipboard and the panel's bar opens the chat app
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, ""));
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registers the chat app's launcher activity so the package manager can resolve it when
        // the panel's bar starts it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        tap(activity, share, "微信");
        assertEquals(message, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        panel(activity, "AboutUsShareBiz-OpenWechatPanelFragment").panelView.wechatBar.performClick();
        idle();
        // The bar's click started an activity aimed at the registered WeChat component.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(wechat, started.getComponent());
        assertNull(panel(activity, "AboutUsShareBiz-OpenWechatPanelFragment"));

        tap(activity, share, "QQ空间");
        // QQ space hands a message containing the download page URL to the share service. It is at
        // index 0 because nothing else in this test reached the service.
        assertTrue(ShareService.received.get(0).content.contains(GlobalRefs.serverUrlProvider.getApkDownloadPageUrl()));
    }

    /**
     * Opens the share sheet and taps the named channel; the sheet closes, and so does the loading
     * dialog the channel opened.
     */
    private static void tap(LoadablePageActivity activity, Runnable openSheet, String channel) throws InterruptedException {
        openSheet.run();
        idle();
        // Every sheet, from either page, shows under this same fragment tag.
        ShareDialog sheet = (ShareDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("BasicShareableBiz-ShareDialogFragment");
        assertNotNull(sheet);
        ShareChannelAdapter channels = sheet.panelView.adapter;
        int index = -1;
        // The scan covers every channel without breaking, so with duplicate labels the last match
        // wins. If nothing matches, index stays -1 and the assert reports the channel name.
        for (int i = 0; i < channels.getDataCount(); i++) {
            if (channel.equals(channels.getItem(i).label)) {
                index = i;
            }
        }
        assertTrue(channel, index >= 0);
        // Calls the adapter's listener directly with a null view and the found index and item, in
        // place of a row tap.
        channels.itemClickListener.onItemClick(null, index, channels.getItem(index));
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BasicShareableBiz-ShareDialogFragment"));
        // Casts dialogView to the platform Dialog. The wait ends once it is not showing, at once
        // if the channel never showed it.
        waitFor(() -> !((android.app.Dialog) activity.dialogView).isShowing());
    }

    /**
     * Starts the single-file editor with CODE as C through its intent extras, then idles once so
     * the initial load can post its results.
     */
    private SingleCodeEditorActivity openEditor() {
        Intent intent = new Intent(app, SingleCodeEditorActivity.class)
                .putExtra("code_content", CODE).putExtra("code_language", CompilerLanguage.C.code);
        SingleCodeEditorActivity activity = Robolectric.buildActivity(SingleCodeEditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The share item of the editor's text selection menu. */
    private static Runnable shareFrom(SingleCodeEditorActivity activity) {
        // Invokes the selection action mode callback for android.R.id.shareText with a null mode,
        // which is the path the menu's share item takes.
        return () -> activity.codesEditor.realCodeEditorView.getCustomSelectionActionModeCallback()
                .onActionItemClicked(null, new RoboMenuItem(android.R.id.shareText));
    }

    /**
     * Returns null when no fragment has the tag, which the tests use to check that a panel closed.
     */
    private static OpenWechatPanelFragment panel(LoadablePageActivity activity, String tag) {
        return (OpenWechatPanelFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds of 50 ms real sleep plus 600 ms of looper time. The final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // Runs every main-looper task that falls due within the next 600 ms of the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
