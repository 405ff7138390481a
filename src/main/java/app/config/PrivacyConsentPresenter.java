/*
 * Implements privacy consent on top of a listener registry. Consent is the stored boolean
 * agree_user_privacy, and sandbox builds always count as agreed. Tasks requested before consent
 * are registered as PrivacyAgreeAction listeners, which run when PrivacyDialogCallback notifies
 * agreement. The dialog is shown only while consent is missing, and the two policy pages open
 * bundled HTML assets in a web view titled with the app name.
 */
package app.config;

import android.content.Context;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.activity.WebViewActivity;

import app.garvira.UiTask;
import app.base.SaveStateCallback;
import app.core.AppContext;
import app.privacy.PrivacyDialog;
import app.privacy.PrivacyStateListener;
import app.res.ResourceUtils;
import app.settings.AppSettings;
import app.util.ListenerRegistry;
import kotlin.jvm.internal.Intrinsics;

/**
 * 隐私合规模板类
 * <p>
 * 封装了隐私合规相关的校验，比如弹窗
 */
public abstract class PrivacyConsentPresenter extends ListenerRegistry<PrivacyStateListener> implements PrivacyConsent {

    public PrivacyConsentPresenter() {
        super(false);
    }

    @Override
    public final boolean isPrivacyAgreed() {
        return GlobalRefs.channelSource.isSandboxBuild() ? true : AppSettings.instance.getBoolean("agree_user_privacy");
    }

    @Override
    public final void showPrivacyDialog(Context context, SaveStateCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns early once consent exists, so the dialog is not shown again; the passed callback
        // is then not invoked either.
        if (isPrivacyAgreed()) return;

        PrivacyDialog dialog = new PrivacyDialog(context);
        dialog.contentListener = new PrivacyDialogCallback(this, callback);
        dialog.show();
    }

    @Override
    public final void runAfterConsent(UiTask action) {
        // Without consent the task is deferred rather than dropped, and it runs only if an
        // agreement is later delivered to the listeners.
        if (isPrivacyAgreed()) {
            action.run();
            return;
        }
        addListener(new PrivacyAgreeAction(action));
    }

    @Override
    public final void showPrivacyPolicy(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        WebViewActivity.Companion.start(context,
            "file:///android_asset/privacy_protocol.html",
            Intrinsics.stringPlus(AppContext.instance.getAppName(), ResourceUtils.getString(R.string.user_privacy_title)));
    }

    @Override
    public final void showUserAgreement(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        WebViewActivity.Companion.start(context,
            "file:///android_asset/user_protocol.html",
            Intrinsics.stringPlus(AppContext.instance.getAppName(), ResourceUtils.getString(R.string.user_protocol_title)));
    }
}
