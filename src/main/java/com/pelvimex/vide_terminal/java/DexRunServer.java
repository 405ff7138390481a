package com.pelvimex.vide_terminal.java;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.terminal2.DexMethodRunner;
import app.terminal2.DexRunCallback;
import app.util.CommonUtils;
import kotlin.jvm.internal.Ref;

/**
 * The Java run service (its own process, ":program_run"): a client binds it and sends message 0
 * (start: main_dex_path, main_class_name, replyTo), 2 (input: key_user_input_data, with
 * key_input_output_data_block_is_end on the last block) or 1 (stop). The program's main runs on
 * a worker thread with System.in fed by the input messages and System.out / System.err sent back
 * as 1002 / 1003 blocks; 1001 tells the start and 1004 the end with its result code.
 */
public final class DexRunServer extends Service {
    public volatile Messenger messenger;
    private final Messenger serverMessenger = new Messenger(new RequestHandler(Looper.getMainLooper()));
    public ExecutorService executor;
    private PipedOutputStream inputSink;
    private PrintStream programOut;
    private PrintStream programErr;
    private InputStream savedIn;
    private PrintStream savedOut;
    private PrintStream savedErr;

    @Override
    public IBinder onBind(Intent intent) {
        return serverMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        stopProgram();
        super.onDestroy();
    }

    private final class RequestHandler extends Handler {
        RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    messenger = msg.replyTo;
                    Bundle data = msg.getData();
                    startProgram(data.getString("main_dex_path", ""), data.getString("main_class_name", "Main"));
                    break;
                }
                case 1:
                    stopProgram();
                    break;
                case 2:
                    writeInput(msg.getData());
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private synchronized void startProgram(String dexPath, String className) {
        stopProgram();
        if (!new File(dexPath).isFile()) {
            sendExceptionMessage(dexPath, className, 2, dexPath);
            return;
        }
        PipedInputStream programIn = new PipedInputStream(256 * 1024);
        try {
            inputSink = new PipedOutputStream(programIn);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        savedIn = System.in;
        savedOut = System.out;
        savedErr = System.err;
        programOut = new PrintStream(new BlockStream(1002), true);
        programErr = new PrintStream(new BlockStream(1003), true);
        System.setIn(programIn);
        System.setOut(programOut);
        System.setErr(programErr);
        Ref.ObjectRef<String> path = new Ref.ObjectRef<>();
        path.element = dexPath;
        Ref.ObjectRef<String> name = new Ref.ObjectRef<>();
        name.element = className;
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new DexMethodRunner(new DexRunCallback(className, this, path, name), className,
                new Class[]{String[].class}, new Object[]{new String[0]}, new String[]{dexPath}));
    }

    private synchronized void writeInput(Bundle data) {
        byte[] bytes = data.getByteArray("key_user_input_data");
        if (inputSink == null || bytes == null) return;
        try {
            // A single byte -1 is the console's end of input.
            if (bytes.length == 1 && bytes[0] == -1) {
                inputSink.close();
                return;
            }
            inputSink.write(bytes);
            inputSink.flush();
        } catch (IOException e) {
            // The program has ended and reads no more input.
        }
    }

    private synchronized void stopProgram() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        restoreStreams();
    }

    private synchronized void restoreStreams() {
        if (programOut != null) {
            programOut.flush();
            programErr.flush();
            if (System.out == programOut) System.setOut(savedOut);
            if (System.err == programErr) System.setErr(savedErr);
            System.setIn(savedIn);
            programOut = null;
            programErr = null;
        }
        if (inputSink != null) {
            try {
                inputSink.close();
            } catch (IOException ignored) {
                // Already closed by the reader.
            }
            inputSink = null;
        }
    }

    /**
     * Ends the run with result code (1 normal or exception exit, 2 no dex file, 3 class not
     * found, 4 no main method, 5 main could not be invoked) and message: the output is flushed,
     * the streams are given back and 1004 is sent.
     */
    public void sendExceptionMessage(String dexPath, String className, int code, String message) {
        restoreStreams();
        Messenger client = messenger;
        if (client == null) return;
        Message end = Message.obtain();
        end.what = 1004;
        Bundle bundle = new Bundle();
        bundle.putInt("key_program_run_result", code);
        bundle.putString("key_program_run_extra_msg", message);
        bundle.putString("main_dex_path", dexPath);
        bundle.putString("main_class_name", className);
        end.setData(bundle);
        CommonUtils.sendMessage(client, end, null);
    }

    /**
     * Sends what the program printed, one block per flush (PrintStream flushes at each line end).
     */
    private final class BlockStream extends OutputStream {
        private final int what;
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        BlockStream(int what) {
            this.what = what;
        }

        @Override
        public synchronized void write(int b) {
            pending.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            pending.write(b, off, len);
        }

        @Override
        public synchronized void flush() {
            Messenger client = messenger;
            if (pending.size() == 0 || client == null) return;
            Message block = Message.obtain();
            block.what = what;
            Bundle bundle = new Bundle();
            bundle.putByteArray("key_stdout_stderr_data", pending.toByteArray());
            bundle.putBoolean("key_input_output_data_block_is_end", true);
            block.setData(bundle);
            pending.reset();
            CommonUtils.sendMessage(client, block, null);
        }
    }
}
