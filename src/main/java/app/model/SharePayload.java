package app.model;

/** What is handed to a share service: the text (or image path) and the channel (4: WeChat). */
public final class SharePayload {
    public final String content;
    public final int channel;

    public SharePayload(String content, int channel) {
        this.content = content;
        this.channel = channel;
    }
}
