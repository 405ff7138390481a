package network;

/** Why a network request failed. */
public enum ErrorType {
    INVALID_URL,
    NETWORK_NOT_AVAILABLE,
    SOCKET_READ_WRITE_TIMEOUT,
    CONNECT_FAILED,
    PAGE_NOT_FOUND,
    SERVER_INTERNAL_ERROR,
    DATA_ERROR
}
