/*
 * Turns a share result into a toast after the superclass has handled it. Code −2 shows the
 * too-much-code tip, and any other code shows the result's own message.
 */
package app.share;

import android.widget.Toast;

import app.config.Dimens;
import app.sharing.ShareResult;
import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;

public final class CodeShareResultListener extends Dimens {

    /**
     * @param shareResult 分享结果
     */
    @Override
    public final void onShareResult(final ShareResult shareResult) {
        super.onShareResult(shareResult);
        if (shareResult.code == -2) {
            ToastUtils2.showToastResId(R.string.can_not_share_code_too_more_tips);
        } else {
            ToastUtils2.showToast(Toast.LENGTH_SHORT, shareResult.message);
        }
    }
}
