/*
 * Share channel that uses the copy-link icon and its localized label.
 */
package app.share2;

import app.config.Dimens;

import com.prinovik.cppcoding.R;

public final class CopyLinkShare extends ShareChannel{
    public CopyLinkShare(){
        super(3, R.drawable.ic_copy_link_share, Dimens.getString(R.string.copy_link_share_channel_name));
    }
}
