/*
 * Share channel that uses the ic_qq_share icon and its localized label.
 */
package app.share2;

import app.config.Dimens;

import com.prinovik.cppcoding.R;

public final class QqShare extends ShareChannel{
    public QqShare(){
        super(1, R.drawable.ic_qq_share, Dimens.getString(R.string.qq_share_channel_name));
    }
}
