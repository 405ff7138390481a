package app.sharing;

/** What a share service answered: code 0 success, a negative code a failure (-2: too much code). */
public final class ShareResult {
    public final int code;
    public final String message;

    public ShareResult() {
        this(0, "");
    }

    public ShareResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
