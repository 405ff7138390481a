package javalsp;

/**
 * Stand-in for the in-app Java language server's callbacks (kind 0: the socket server's); the
 * stand-in server asks nothing of them.
 */
public final class ServerCallbacks {
    public final int kind;

    public ServerCallbacks(int kind) {
        this.kind = kind;
    }
}
