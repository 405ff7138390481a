/*
 * Shared base for the app's activities. onCreate first runs four DeviceSecurity checks; if any
 * fails it finishes the page and posts a delayed KillProcessRunnable. Otherwise it either calls
 * initViews at once or defers it behind the privacy dialog. initViews hooks the
 * KeyboardHeightWatcher to the content view only on SingleCodeEditorActivity, and registers the
 * file-pick launcher only on MainActivity. onDestroy detaches that watcher again. Gaining focus on
 * a CodeTemplateActivity starts a clipboard check.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.framework.home.MainActivity;

import java.util.List;

import app.basic.LoadablePageActivity;
import app.codeview.StateView;
import app.config.GlobalRefs;
import app.dialog.LoadingDialog;
import app.loading.LoadingUiType;
import app.loading.PageLoader;
import app.log.Logger;
import app.res.ResourceUtils;
import app.security.DeviceSecurity;
import app.share.ShareCodeReflowDetector;
import app.util.CommonUtils;
import app.util.KeyboardHeightWatcher;
import editor.SingleCodeFileData;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class BasicCommonActivity extends LoadablePageActivity {

    public volatile Function2<? super BasicCommonActivity, ? super List<SingleCodeFileData>, Unit> dataCallback;

    /**
     * Stays null except on MainActivity, where initViews registers it, so other pages must not
     * launch through it.
     */
    public volatile ActivityResultLauncher<String> activityResultLauncher;

    /**
     * Created eagerly with the activity so onDestroy can always reach it, even when initViews
     * never ran because a check failed or consent is still pending; its rootView is then null and
     * removal is skipped.
     */
    public final KeyboardHeightWatcher layoutListener = new KeyboardHeightWatcher();

    @Override
    public int getTitleBarType() {
        return 0;
    }

    @Override
    public final int getBackgroundColor() {
        return ResourceUtils.getColor(R.color.page_background_color);
    }

    @Override
    public PageLoader createLoadingView(LoadingUiType loadingType) {
        // Any type other than DIALOG_TYPE, including null, falls through to an in-page StateView.
        return loadingType == LoadingUiType.DIALOG_TYPE
                ? new LoadingDialog(this)
                : new StateView(this);
    }

    public boolean isSingleCodeEditorPage() {
        return this instanceof SingleCodeEditorActivity;
    }

    public boolean isCodeTemplatePage() {
        return this instanceof CodeTemplateActivity;
    }

    /**
     * Returning true lets onCreate skip the privacy-consent gate and call initViews immediately.
     */
    public boolean needsPreload() {
        return false;
    }

    /**
     * Runs either straight from onCreate or later from the consent callback, so it can run after
     * onCreate has returned; overrides should call super first, as BasicViewPagerActivity does, to
     * keep the watcher and launcher setup.
     */
    public void initViews(Bundle savedInstanceState) {
        Logger.log("BasicCommonActivity", "init() called with: savedInstanceState = " + savedInstanceState + ", activity = " + this);

        if (isSingleCodeEditorPage()) {
            View contentView = findViewById(android.R.id.content);
            // Stored even when null, so that onDestroy's null check alone decides whether there is
            // a listener to remove.
            layoutListener.rootView = contentView;
            if (contentView != null) {
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }

        if (this instanceof MainActivity) {
            activityResultLauncher = registerForActivityResult(new LocalFilePickContract(), new FilePickResultCallback(this));
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy so the view tree stops calling into this
        // page, and the watcher's listener list is cleared under the watcher's own lock.
        KeyboardHeightWatcher watcher = layoutListener;
        View rootView = watcher.rootView;
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(watcher);
        }
        synchronized (watcher) {
            watcher.listeners.clear();
        }

        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 运行环境校验不通过时关闭页面并延迟执行退出任务
        boolean isUnsafe = DeviceSecurity.isHooked(this, true)
                || !DeviceSecurity.isSignatureValid(this, true)
                || DeviceSecurity.isDebugged(this, true)
                || !DeviceSecurity.isPackageValid(this, true);
        // The early return also skips the consent gate and initViews, so a rejected page never
        // registers the watcher or the launcher.
        if (isUnsafe) {
            finish();
            CommonUtils.postDelayed(new KillProcessRunnable(), 1000);
            return;
        }

        // 未同意隐私协议时先弹窗，同意后再初始化
        if (!needsPreload() && !GlobalRefs.privacyConsent.isPrivacyAgreed()) {
            // initViews runs from this callback once the user agrees.
            GlobalRefs.privacyConsent.showPrivacyDialog(this, new SaveStateCallback(this, savedInstanceState));
            return;
        }

        // Reached when needsPreload is true or the privacy terms were already accepted.
        initViews(savedInstanceState);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // A new detector is made on each focus gain, for example each time the user comes back to
        // the template page, so the clipboard is checked again every time.
        if (hasFocus && isCodeTemplatePage()) {
            final ClipboardCodeDetector detector = new ClipboardCodeDetector(this);
            ShareCodeReflowDetector.detectClipboard2(new ShareCodeReflowDetector.ClipboardTask(detector), false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is only logged here under the tag "ShareHelper"; nothing else is done with
        // it.
        String logText = "ShareHelper";
        String msg = "onActivityResult() called with: "
                + "requestCode = "
                + requestCode
                + ", resultCode = "
                + resultCode
                + ", data = "
                + data;

        Logger.log(logText, msg);
    }

}
