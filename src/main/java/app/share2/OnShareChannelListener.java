/*
 * Callback that receives the ShareChannel chosen from a list of channels.
 */
package app.share2;

public interface OnShareChannelListener {
    void onChannelSelected(ShareChannel shareChannel);
}
