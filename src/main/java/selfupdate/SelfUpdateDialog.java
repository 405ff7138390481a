/*
 * Shows the release notes of a newer version. When the user accepts, the dialog swaps its body for
 * a progress view and downloads the package in the background. A forced update cannot be cancelled
 * and has no negative button; an optional one can be dismissed, even during the download.
 * startDownload shows loading tips on progressView and hands a DownloadTask to AppExecutor.
 * UpdateDownloadListener passes the results back through MainHandler, and its onReload restarts
 * the download.
 */
package selfupdate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import garvira.DownloadTask;
import app.codeview.DialogDimens;
import app.codeview.StateView;
import app.config.Dimens;
import app.dialog.PaddedItemBuilder;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.res.ResourceUtils;
import app.util.AppExecutor;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;
import com.eldatia.basic.view.BasicTextView;

import dialog.BaseDialog;
import dialog.ButtonListener;

import java.util.Arrays;

public final class SelfUpdateDialog extends PaddedItemBuilder<SelfUpdateDialog> {

    public final boolean forceUpdate;
    public final VersionUpdateInfo updateInfo;

    /**
     * Null until the positive button is pressed; ProgressContentView, ProgressUpdateRunnable and
     * onStop all read it.
     */
    public StateView progressView;

    public SelfUpdateDialog(Activity context, VersionUpdateInfo info) {
        super(context);
        updateInfo = info;
        forceUpdate = info.getForceUpdate();
    }

    /**
     * Runs for the first download and again from UpdateDownloadListener.onReload; each call
     * creates a new listener and a new task.
     */
    public static void startDownload(SelfUpdateDialog dialog) {
        LoadingTips tips = new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, ResourceUtils.getString(R.string.downloading_newest_package_tips));
        // The built-in retry is hidden; for an optional update the button slot shows the
        // background-download text instead, and clicking it dismisses the dialog.
        tips.showRetry = false;
        if (!dialog.forceUpdate) {
            tips.buttonText = Dimens.getText(R.string.background_download_newest_package_tips);
            tips.retryListener = new DismissClickListener(dialog);
        }
        StateView stateView = dialog.progressView;
        if (stateView != null) {
            stateView.showLoading(tips);
        }
        VersionUpdateInfo info = dialog.updateInfo;
        UpdateDownloadListener listener = new UpdateDownloadListener(dialog);
        AppExecutor.execute(new DownloadTask(5, info, listener));
    }

    @Override
    public CharSequence getTitle() {
        String titleFormat = ResourceUtils.getString(R.string.app_newer_version_tip_title_format);

        // The format gets one argument: the force-update tip, or an empty string for an optional
        // update.
        Object[] args = {forceUpdate ? ResourceUtils.getString(R.string.app_newer_version_force_update_tips) : ""};
        String title = String.format(titleFormat, Arrays.copyOf(args, args.length));
        return title;
    }

    @Override
    public int getContentWidth() {
        return DialogDimens.getDialogWidth();
    }

    @Override
    public View createBody() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tips = new TextView(getContext());
        tips.setText(ResourceUtils.getString(R.string.app_newer_version_update_content_tips));
        tips.setTextColor(Color.BLACK);
        tips.setTypeface(tips.getTypeface(), Typeface.BOLD);
        contentLayout.addView(tips);
        TextView content = new TextView(getContext());
        content.setText(updateInfo.getUpdateLog());
        contentLayout.addView(content);
        scrollView.addView(contentLayout);
        // The release notes scroll inside a third of the screen height, for example 600 pixels on
        // an 1800-pixel screen.
        ViewGroup.LayoutParams scrollViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.getScreenHeight() / 3);
        scrollView.setLayoutParams(scrollViewLayoutParams);
        container.addView(scrollView);
        int paddingStartAndEnd = (int) (ResourceUtils.getDimension(R.dimen.dp10));
        // Only the start and end padding change; top and bottom keep their current values.
        container.setPadding(paddingStartAndEnd, container.getPaddingTop(), paddingStartAndEnd, container.getPaddingBottom());
        return container;
    }

    @Override
    public View createNegativeButton() {
        return forceUpdate ? null : super.createNegativeButton();
    }

    @Override
    public BasicTextView createPositiveButton() {
        BasicTextView positiveBtn = super.createPositiveButton();
        positiveBtn.setText(ResourceUtils.getString(R.string.self_update_dialog_positive_btn_tips));
        return positiveBtn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting cancel rule comes from forceUpdate, but pressing the positive button turns
        // cancelling off for the rest of the dialog's life.
        setCancelable(!forceUpdate);
        listener = new ButtonListener() {

            @Override
            public void onPositive(BaseDialog dialog) {
                // The progress view must exist before ProgressContentView is attached and before
                // startDownload runs, because both read it; its reload listener restarts the
                // download.
                progressView = new StateView(context);
                progressView.setOnReloadListener(new UpdateDownloadListener(SelfUpdateDialog.this));
                setContent(new ProgressContentView(SelfUpdateDialog.this, context));
                setCancelable(false);
                startDownload(SelfUpdateDialog.this);
            }

            @Override
            public void onNegative(BaseDialog dialog) {
                SelfUpdateDialog.this.dismiss();
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        StateView stateView = progressView;
        if (stateView != null) {
            // A dialog closed before the download began has no progress view, so there is nothing
            // to release.
            stateView.release();
        }
    }
}
