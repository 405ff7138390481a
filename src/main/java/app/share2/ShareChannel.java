/*
 * Holds a share option's icon resource and display label, which ShareItemView shows when it binds
 * the channel.
 */
package app.share2;

import java.util.HashMap;

public class ShareChannel {

    public final int iconRes;

    public final String label;

    public ShareChannel(int shareApp,int iconRes, String label) {
        this.iconRes = iconRes;
        this.label = label;
        new HashMap<>();
    }
}
