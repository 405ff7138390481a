/*
 * Share channel that uses the save-local icon and its localized label.
 */
package app.share2;

import app.config.Dimens;

import com.prinovik.cppcoding.R;

public final class SaveLocalShare extends ShareChannel{
    public SaveLocalShare(){
        super(3, R.drawable.ic_save_local_share, Dimens.getString(R.string.save_local_share_channel_name));
    }
}
