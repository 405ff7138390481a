package network;

/**
 * Exceptions handed to a failure callback when the failure has no exception of its own.
 */
public final class NetworkErrors {
    /** A response arrived but could not be used (for example, its body did not parse). */
    public static final Exception UNKNOWN = new Exception("unknown network data error");

    private NetworkErrors() {
    }
}
