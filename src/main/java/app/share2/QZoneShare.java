/*
 * Share channel that uses the ic_qzone_share icon and its localized label.
 */
package app.share2;

import app.config.Dimens;

import com.prinovik.cppcoding.R;

public final class QZoneShare extends ShareChannel{
    public QZoneShare(){
        super(1, R.drawable.ic_qzone_share, Dimens.getString(R.string.qq_zone_share_channel_name));
    }
}
