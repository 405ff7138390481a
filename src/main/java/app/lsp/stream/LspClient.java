package app.lsp.stream;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.core.AppContext;

import com.pelvimex.lspserver.JavaLSPServer;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import logging.Logger;

import app.garvira.LspDocument;

import app.project.BaseProject;

public final class LspClient extends LspDocument {

    /**
     * -1 until message 10 supplies a port; stop sends whatever value is held, -1 if none arrived.
     */
    public int serverPort = -1;

    /**
     * Replaced on each launch and ended by stop through its open flag.
     */
    public volatile QueueInputStream pipe;
    public volatile InputStream socketInput;
    public volatile OutputStream socketOutput;
    public volatile Socket socket;
    /**
     * Cleared at each launch, so an earlier failure does not end a new session.
     */
    private volatile Throwable connectError;

    /**
     * Null until the service connects and again after it disconnects; messages sent in between are
     * dropped.
     */
    public volatile Messenger serverMessenger;
    /**
     * Points at a handler on messageThread, so server replies are handled there, not on the
     * caller's thread.
     */
    public final Messenger replyMessenger;

    public final ServerConnection serviceConnection = new ServerConnection();

    /**
     * One thread shared by every client, started once when the class loads.
     */
    public static final HandlerThread messageThread = new HandlerThread( "JavaLSPClient-HandlerThread");

    static {
        messageThread.start();
    }

    public final class ServerConnection implements ServiceConnection {
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("JavaLSPClient", "onServiceConnected() called with: name = " + name + ", service = " + service);
            if (service != null) {
                serverMessenger = new Messenger(service);

                // Message 1 carries replyTo, which lets the server send the port back to
                // replyMessenger.
                sendToServer(Message.obtain(null, 1));
            }
        }

        public final void onServiceDisconnected(ComponentName name) {
            Logger.debug( "JavaLSPClient", "onServiceDisconnected() called with: name = " + name);
            serverMessenger = null;
        }
    }

    public final void sendToServer(Message msg) {
        Logger.debug("JavaLSPClient",  "sendMsgToServer() called with: msg = " + msg);
        try {
            msg.replyTo = this.replyMessenger;
            Messenger messenger = this.serverMessenger;
            if (messenger != null) {
                messenger.send(msg);
            }
        } catch (RemoteException e) {
            Logger.printError(e);
        }
    }

    public final class ServerMessageHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            Logger.debug("JavaLSPClient", "handleMessage() called start with: msg = " + msg);
            switch (msg.what) {
                case 10:
                    // A negative or absent port is ignored, and the stream readers then keep
                    // waiting while running is true.
                    int port = msg.getData().getInt("lsp_server_port", -1);
                    if (port > -1) {
                        try {
                            serverPort = port;
                            // Connects on the handler thread. On failure the error is logged and
                            // kept, so readers and writers throw instead of waiting.
                            socket = new Socket("127.0.0.1", port);
                            socketInput = socket.getInputStream();
                            socketOutput = socket.getOutputStream();
                        } catch (Throwable th) {
                            connectError = th;
                            Logger.logError(th);
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }

            Logger.debug( "JavaLSPClient", "handleMessage() called end with: msg = " + msg);
        }

        public ServerMessageHandler(Looper looper) {
            super(looper);
        }
    }

    public LspClient() {
        // Every instance uses the static message thread's looper.
        final Looper looper = messageThread.getLooper();
        Handler serverMessageHandler = new ServerMessageHandler(looper);

        this.replyMessenger = new Messenger(serverMessageHandler);
    }

    @Override
    public final LspDocument.Streams launch(BaseProject project) {
        Context context = AppContext.context;
        connectError = null;
        // Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if needed.
        context.bindService(new Intent(context, JavaLSPServer.class), this.serviceConnection, 1);
        // Runs on the client's executor and returns once the socket is connected or its connect
        // failed (10 s at most), so a writer on the main thread never waits for a connection that
        // the main thread itself has to make.
        for (int i = 0; i < 200 && socketOutput == null && connectError == null; i++) {
            try {
                // 200 polls of 50 ms give the 10 s limit; an interrupt stops the wait early and
                // launch continues anyway.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }

        pipe = new QueueInputStream();

        InputStream retIn = new InputStream() {
            @Override
            public final int read() throws IOException {
                // Busy-waits until the socket connects, the connect fails, or running is cleared.
                // Once stopped it returns -1, the end of the stream.
                while (running && socketInput == null && connectError == null) {
                    Thread.yield();
                }
                if (!running) {
                    return -1;
                }
                InputStream input = socketInput;
                // A failed connect ends the server's output, which stops the client.
                if (input == null) {
                    throw new EOFException(String.valueOf(connectError));
                }
                // Single-byte reads go straight to the socket.
                return input.read();
            }
        };

        QueueInputStream pipeIn = pipe;
        OutputStream retOut = new OutputStream() {
            @Override
            public final void write(int b) throws IOException {
                // Same wait as the reader; after stop, writes are discarded instead of failing.
                while (running && socketOutput == null && connectError == null) {
                    Thread.yield();
                }
                if (!running) {
                    return;
                }
                OutputStream output = socketOutput;
                if (output == null) {
                    throw new IOException(connectError);
                }
                output.write(b);
            }
        };

        // The order is socket reader, pipe, socket writer.
        return new LspDocument.Streams(retIn, pipeIn, retOut);
    }

    @Override
    public final void stop(BaseProject formFile) {
        try {
            try {
                // Message 2 tells the server which port to release.
                Message msg = Message.obtain(null, 2);
                msg.getData().putInt("lsp_server_port", serverPort);
                sendToServer(msg);

                AppContext.context.unbindService(this.serviceConnection);
            } catch (Throwable th) {
                // Failures in messaging or unbinding are logged and do not prevent the closing
                // below.
                Logger.printError(th);
            }

            InputStream inputStream = this.socketInput;
            if (inputStream != null) {
                inputStream.close();
            }
            // Each field is nulled after closing, so a later stream wait sees no stale connection.
            this.socketInput = null;

            OutputStream outputStream = this.socketOutput;
            if (outputStream != null) {
                outputStream.close();
            }
            this.socketOutput = null;

            Socket socket = this.socket;
            if (socket != null) {
                socket.close();
            }
            this.socket = null;

            QueueInputStream pipe = this.pipe;
            if (pipe != null) {
                // Clearing open lets the pipe's read return -1 without yielding.
                pipe.open = false;
            }
        } catch (Throwable throwable) {
            // Closing stops at the first close that fails, and its exception propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. from close()) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
