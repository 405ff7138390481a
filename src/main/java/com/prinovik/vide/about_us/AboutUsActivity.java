/*
 * Builds the About screen: it shows the app icon and the formatted version name, and wires
 * debounced click handlers for an update check, rating in the app market, sharing, and the user
 * and privacy agreements. All setup happens once in initViews from views found in contentView. The
 * build type decides what is visible: non-release builds hide the update row and sandbox builds
 * hide both agreement entries. The update check fetches version data from the server URL provider,
 * then opens SelfUpdateDialog or shows a toast.
 */
package com.prinovik.vide.about_us;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.base.BasicTitleOnlyActivity;
import app.base.TitleBarHelper;
import app.config.AppEnvironment;
import app.config.Dimens;
import app.config.GlobalRefs;
import app.net.callback.DownloadManager;
import app.share.AboutUsShareBiz;
import app.share.BasicShareableBiz;
import app.util.SystemServiceUtils;
import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;
import com.eldatia.basic.view.BasicTextView;

import selfupdate.LocalPackageFinder;
import selfupdate.SelfUpdateDialog;
import selfupdate.VersionInfoCallback;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import app.widget.DebouncedClickListener;

import app.res.ResourceUtils;

public final class AboutUsActivity extends BasicTitleOnlyActivity {
    /**
     * Assigned in initViews; the null checks below throw UninitializedPropertyAccessException if
     * one is read unset.
     */
    public View newVersionLayout;
    public View userProtocolView;
    public View userPrivacyProtocolView;

    @Override
    public final int getContentLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    public final void bindTitleBar(TitleBarHelper helper) {
        helper.showQuitView();
        helper.setTitle(Dimens.getString(R.string.about_us_activity_title));
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((ImageView) this.contentView.findViewById(R.id.iv_about_us_app_icon)).setImageDrawable(Dimens.getDrawable(getApplicationInfo().icon));
        View findViewById = this.contentView.findViewById(R.id.tv_about_us_app_version);
        // Each Intrinsics check throws with the given expression text when findViewById returned
        // null, so a missing view fails here and not later.
        Intrinsics.checkNotNullExpressionValue(findViewById, "contentLayout.findViewBy\u2026.tv_about_us_app_version)");
        TextView tv_about_us_app_version = (BasicTextView) findViewById;
        String versionFormat = ResourceUtils.getString(R.string.about_us_current_version_format);
        Intrinsics.checkNotNullExpressionValue(versionFormat, "getString(R.string.about\u2026s_current_version_format)");
        Object[] objArr = new Object[1];
        AppEnvironment appEnvironment = GlobalRefs.channelSource;
        objArr[0] = appEnvironment.getAppVersionName();
        // The format gets one argument, the version name; e.g. a format "v%s" with name "x" gives
        // "vx".
        String format = String.format(versionFormat, Arrays.copyOf(objArr, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
        tv_about_us_app_version.setText(format);
        View findViewById2 = this.contentView.findViewById(R.id.ll_about_us_new_version_check_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "contentLayout.findViewBy\u2026new_version_check_layout)");
        this.newVersionLayout = findViewById2;
        if (!appEnvironment.isReleaseBuild()) {
            View view = this.newVersionLayout;
            if (view != null) {
                // 8 is View.GONE, so on non-release builds the update row takes no space and
                // cannot be clicked.
                view.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("newVersionLayout");
                throw null;
            }
        } else {
            View view2 = this.newVersionLayout;
            if (view2 != null) {
                view2.setOnClickListener(new DebouncedClickListener(null) {
                    @Override
                    public final void onViewClick(View view3) {
                        Intrinsics.checkNotNullParameter(view3, "v");
                        super.onViewClick(view3);
                        // The release check is repeated at click time before any network fetch.
                        if (GlobalRefs.channelSource.isReleaseBuild()) {
                            // A failed load shows a toast; a loaded result that can update opens
                            // SelfUpdateDialog for this activity, and any other result shows a
                            // toast that this is the newest version.
                            DownloadManager.fetch(GlobalRefs.serverUrlProvider.getVersionCheckUrl(), null, new VersionInfoCallback(new LocalPackageFinder.UpdateInfoCallback() {
                                @Override
                                public final void onLoadFailed() {
                                    ToastUtils2.showToastResId(R.string.about_us_get_version_data_failed_tips);
                                }

                                @Override
                                public final void onInfoLoaded(VersionUpdateInfo info) {
                                    if (info.canUpdate()) {
                                        new SelfUpdateDialog(AboutUsActivity.this, info).show();
                                    } else {
                                        ToastUtils2.showToastResId(R.string.about_us_now_is_newest_version_tips);
                                    }
                                }
                            }));
                        }
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("newVersionLayout");
                throw null;
            }
        }
        View findViewById3 = this.contentView.findViewById(R.id.ll_get_rate_to_market_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "contentLayout.findViewBy\u2026et_rate_to_market_layout)");
        findViewById3.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onViewClick(View view3) {
                Intrinsics.checkNotNullParameter(view3, "v");
                super.onViewClick(view3);
                String marketUri = Intrinsics.stringPlus("market://details?id=", getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(marketUri));
                try {
                    if (intent.resolveActivity(SystemServiceUtils.getPackageManager()) == null || !Dimens.startActivitySafely(null, intent)) {
                        ToastUtils2.showToastResId(R.string.about_us_get_version_data_failed_tips);
                    }
                } catch (Throwable th) {
                    Logger.logThrowable(th);
                    ToastUtils2.showToastResId(R.string.about_us_get_version_data_failed_tips);
                }
            }
        });
        View findViewById4 = this.contentView.findViewById(R.id.ll_share_to_friends_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "contentLayout.findViewBy\u2026_share_to_friends_layout)");
        findViewById4.setOnClickListener(new DebouncedClickListener(null) {
            @Override
            public final void onViewClick(View view3) {
                Intrinsics.checkNotNullParameter(view3, "v");
                super.onViewClick(view3);
                AboutUsActivity aboutUsActivity = AboutUsActivity.this;
                // The share dialog is shown through this activity's support FragmentManager.
                BasicShareableBiz aboutUsShareBiz = new AboutUsShareBiz(aboutUsActivity);
                FragmentManager supportFragmentManager = aboutUsActivity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                aboutUsShareBiz.showShareDialog(supportFragmentManager);
            }
        });
        View findViewById5 = this.contentView.findViewById(R.id.user_protocol_entrance_view);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "contentLayout.findViewBy\u2026r_protocol_entrance_view)");
        this.userProtocolView = findViewById5;
        findViewById5.setOnClickListener(new DebouncedClickListener(null) {
            @Override
            public final void onViewClick(View view3) {
                Intrinsics.checkNotNullParameter(view3, "v");
                super.onViewClick(view3);
                GlobalRefs.privacyConsent.showUserProtocol(AboutUsActivity.this);
            }
        });
        View findViewById6 = this.contentView.findViewById(R.id.privacy_protocol_entrance_view);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "contentLayout.findViewBy\u2026y_protocol_entrance_view)");
        this.userPrivacyProtocolView = findViewById6;
        findViewById6.setOnClickListener(new DebouncedClickListener(null) {
            @Override
            public final void onViewClick(View view3) {
                Intrinsics.checkNotNullParameter(view3, "v");
                super.onViewClick(view3);
                GlobalRefs.privacyConsent.showPrivacyProtocol(AboutUsActivity.this);
            }
        });
        // Sandbox builds hide both agreement entries; the views keep their click listeners but
        // cannot be reached.
        if (appEnvironment.isSandboxBuild()) {
            View view3 = this.userProtocolView;
            if (view3 != null) {
                view3.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("userProtocolView");
                throw null;
            }
            View view4 = this.userPrivacyProtocolView;
            if (view4 != null) {
                view4.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("userPrivacyProtocolView");
                throw null;
            }
        }
    }
}
