package network;

import java.io.IOException;

/**
 * The server answered 4xx.
 */
public class PageNotFoundException extends IOException {
}
