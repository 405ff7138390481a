package com.pelvimex.lspserver;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.garvira.MultiTaskRunnable;
import lsp.LspSocketManager;

/**
 * Stand-in for the in-app Java language-server service: a client's message 1 starts the app's
 * socket server task (a free port, told back with message 10, then {@link javalsp.LspServer} on
 * the accepted socket); message 2 with the port closes that session's socket.
 */
public final class JavaLSPServer extends Service {

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LspSocketManager.executor.execute(new MultiTaskRunnable(1, msg.replyTo));
            } else if (msg.what == 2) {
                LspSocketManager.messengersByPort.remove(msg.getData().getInt("lsp_server_port", -1));
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
