/*
 * A dialog saying the new package has finished downloading, with an install button. When
 * forceInstall is true the dialog cannot be cancelled and shows no negative button. Otherwise it
 * is an ordinary cancellable dialog.
 */
package selfupdate;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.config.Dimens;
import app.dialog.PaddedItemBuilder;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;

public final class DownloadFinishedDialog extends PaddedItemBuilder<DownloadFinishedDialog> {

    public final boolean forceInstall;

    public DownloadFinishedDialog(Activity context, boolean forceInstall) {
        super(context);
        this.forceInstall = forceInstall;
        // Cancellation is set in the constructor, so the rule holds before the dialog is shown.
        setCancelable(!forceInstall);
    }

    @Override
    public CharSequence getTitle() {
        return Dimens.getText(R.string.newest_apk_download_finish_title);
    }

    @Override
    public View createBody() {
        TextView textView = new BasicTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(Dimens.getText(R.string.newest_apk_download_finish_tips));
        return textView;
    }

    @Override
    public View createNegativeButton() {
        return forceInstall ? null : super.createNegativeButton();
    }

    @Override
    public String getPositiveText() {
        return Dimens.getString(R.string.newest_apk_install_dialog_btn_text);
    }
}
