/*
 * Share channel that uses the copy-code icon and its localized label.
 */
package app.share2;

import app.config.Dimens;

import com.prinovik.cppcoding.R;

public final class CopyCodeShare extends ShareChannel{
    public CopyCodeShare(){
        super(3, R.drawable.ic_copy_code_shre, Dimens.getString(R.string.copy_code_share_channel_name));
    }
}
