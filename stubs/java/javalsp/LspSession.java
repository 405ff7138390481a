package javalsp;

import java.util.logging.Logger;

/** Stand-in for the in-app Java language server's session: the server serving one client socket. */
public final class LspSession {
    public static final Logger LOGGER = Logger.getLogger("JavaLSPServer");

    public volatile LspServer server;
}
