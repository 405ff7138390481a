/*
 * Share channel that uses the ic_wechat_share icon and its localized label.
 */
package app.share2;

import app.config.Dimens;

import com.prinovik.cppcoding.R;

public final class WechatShare extends ShareChannel{
    public WechatShare(){
        super(2, R.drawable.ic_wechat_share, Dimens.getString(R.string.wechat_share_channel_name));
    }
}
