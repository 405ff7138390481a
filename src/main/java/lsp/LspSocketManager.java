/*
 * Keeps process-wide, port-keyed registries of LSP sessions and client messengers, along with a
 * shared cached thread pool and a default port. notifyClientReady sends a message with what value
 * 10, carrying the port under "lsp_server_port", to whichever messenger is registered for that
 * port.
 */
package lsp;

import logging.Logger;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import javalsp.LspSession;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LspSocketManager {

    public static final ConcurrentHashMap<Integer, LspSession> sessionsByPort =
            new ConcurrentHashMap<>();

    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static int defaultPort = 23234;

    public static final ConcurrentHashMap<Integer, Messenger> messengersByPort = new ConcurrentHashMap<>();

    // Tells the client registered for this port that the server socket is ready.
    public static void notifyClientReady(int port) {

        Logger.debug("JavaLSPServerSocketManager", "sendSocketReadyToClient() called with: port = " + port);

        Message msg = Message.obtain(null, 10);
        msg.getData().putInt("lsp_server_port", port);
        try {
            Messenger messenger = messengersByPort.get(port);
            // With no messenger for the port the message is dropped; a RemoteException below also
            // unregisters the messenger so later calls skip it.
            if (messenger != null) {
                messenger.send(msg);
            }
        } catch (RemoteException e) {
            // the client can no longer be reached
            messengersByPort.remove(port);
        }
    }

}
