package network;

import java.io.IOException;

/**
 * The server answered 5xx.
 */
public class ServerErrorException extends IOException {
}
