/*
 * Runs a compiled Java program in a separate DexRunServer service and bridges it to an on-screen
 * console through two Messengers. bindRunService reads the dex path and main class from the
 * arguments and binds the service. On connection, RunServiceConnection stores the server Messenger
 * and sends a start message (what 0) with those values and the reply Messenger. Replies reach
 * MessageHandler on the main looper: stdout and stderr chunks are buffered per stream and printed
 * when a block-end flag arrives. A finish message with a recognised non-zero result releases the
 * service and reports an event. Input goes out through sendInput as what 2, and releaseService
 * sends what 1, unbinds and stops the console.
 */
package com.prinovik.vide.program_run;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.Dimens;

import app.dialog.ClickDispatcher;

import app.util.CollectionUtils;
import app.util.CommonUtils;

import app.terminal2.ConsoleStopRunnable;

import app.interpreter.CompilerInterpreterManager;

import com.pelvimex.vide_terminal.java.DexRunServer;
import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.cppcoding.R;

import app.core.AppContext;

import runner.BaseRunFragment;
import app.runner.ui.BinderDeathHandler;

import runresult.RunResults;

import app.log.Logger;

import extensions.ExtensionsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

/**
 * 一个独立的Java代码运行Fragment，表示解释运行一个Java程序。
 */
public final class JavaRunFragment extends BaseRunFragment {
    /**
     * Wraps a handler on the main looper and travels to the server as replyTo, so every reply is
     * handled on the main thread.
     */
    public final Messenger replyMessenger;
    public final RunServiceConnection serviceConnection;
    /**
     * Set on connect and cleared on disconnect; each sender checks it and silently drops its
     * message while it is null.
     */
    public Messenger serverMessenger;
    public JavaConsoleView consoleView;
    /**
     * Both start empty and are filled by bindRunService before binding, because the start message
     * sent on connection reads them.
     */
    public String mainDexPath;
    public String mainClassName;
    public final ClickDispatcher inputCallback;

    /**
     * One buffer per stream, so stdout and stderr chunks never mix before a block is printed.
     */
    public final ByteArrayOutputStream programOutputCache;
    public final ByteArrayOutputStream programErrorOutputCache;
    public static final String DEFAULT_DEX_PATH;

    static {
        // Runs once when the class loads; an uninitialized compiler manager is only logged, and
        // the default path is still built from its Java compiler's dex output directory.
        CompilerInterpreterManager compilerInterpreterManager =
                CompilerInterpreterManager.Holder.INSTANCE;
        if (!compilerInterpreterManager.initialized) {
            Logger.e("CompilerInterpreterManager",
                    "Compiler has not be inited!");
        }
        DEFAULT_DEX_PATH = compilerInterpreterManager.javaCompiler.dexOutputDir.getAbsolutePath()
                + File.separatorChar + "classes.dex";
    }

    public JavaRunFragment() {
        final MessageHandler messageHandler = new MessageHandler(Looper.getMainLooper());

        replyMessenger = new Messenger(messageHandler);
        serviceConnection = new RunServiceConnection();
        mainDexPath = "";
        mainClassName = "";

        inputCallback = new ClickDispatcher(1, this);
        programOutputCache = new ByteArrayOutputStream();
        programErrorOutputCache = new ByteArrayOutputStream();
    }

    @Override
    public final void bindRunService() {
        final Bundle argument = getArguments();
        // With no arguments at all, both fields keep their empty defaults instead of the fallbacks
        // below.
        if (argument != null) {
            String dexFilePath = argument.getString("main_dex_path");
            // Falls back to classes.dex in the compiler's dex output directory and to the class
            // name Main.
            if (dexFilePath == null) dexFilePath = DEFAULT_DEX_PATH;
            this.mainDexPath = dexFilePath;
            String mainClsName = argument.getString("main_class_name");
            if (mainClsName == null) mainClsName = "Main";
            this.mainClassName = mainClsName;
        }
        final Context c = this.getActivity();
        if (c != null) {
            final Intent i = new Intent(AppContext.context, DexRunServer.class);
            i.putExtra("work_dir_path", ExtensionsKt.resolveWorkingDir(this, new File(mainDexPath)));
            // BIND_AUTO_CREATE starts the service if needed; the start handshake happens later in
            // onServiceConnected.
            c.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 发送输入数据给另一个进程。
     *
     * @param data     输入数据内容。
     * @param startPos 输入数据的在输入数据内容中起始坐标。
     * @param endPos   输入数据的在输入数据内容中最后坐标。
     */
    public final void sendInput(final byte[] data, final int startPos, final int endPos) {
        if (CollectionUtils.isNullOrEmptyBytes(data)) return;

        // Inputs over 256 KiB are halved recursively until each message is at most 256 KiB. For
        // example, 600 KiB becomes two 300 KiB halves, and each of those splits into 150 KiB
        // parts. The second half's start is shifted by the first half's length so the end check
        // sees its real offset.
        if (data.length > 256 * 1024L) {
            final int first = data.length / 2;
            final byte[] firstData = new byte[first];
            final byte[] lastData = new byte[data.length - first];
            System.arraycopy(data, 0, firstData, 0, firstData.length);
            System.arraycopy(data, first, lastData, 0, lastData.length);
            sendInput(firstData, startPos, endPos);
            sendInput(lastData, startPos + firstData.length, endPos);
        } else {
            final Messenger client = serverMessenger;
            if (client != null) {
                final Message message = Message.obtain();
                message.what = 2;
                final Bundle bundle = new Bundle();
                // A chunk is marked as the last one when it reaches endPos: with startPos 0,
                // endPos 100 and 100 bytes, 0 + 100 >= 100 sets the flag.
                if (startPos + data.length >= endPos) { // 如果已经包含了输入结束的位置。
                    bundle.putBoolean("key_input_output_data_block_is_end", true);
                }
                bundle.putByteArray("key_user_input_data", data);
                message.setData(bundle);
                Dimens.sendMessage(client, message, null);
            }
        }
    }

    public final void appendOutput(boolean isOutputData, @NonNull final Bundle bundle) {
        try {
            byte[] programOutputBytes = bundle.getByteArray("key_stdout_stderr_data");
            final boolean isBlockEnd = bundle.getBoolean("key_input_output_data_block_is_end");

            // A null or empty payload returns before the caches are touched, even if it carries
            // the block-end flag, so buffered bytes wait for a later flagged chunk.
            if (CollectionUtils.isNullOrEmptyBytes(programOutputBytes)) return;

            // 先把数据放入缓存区，数据块结束时再输出。
            if (isOutputData) {
                this.programOutputCache.write(programOutputBytes);
            } else {
                this.programErrorOutputCache.write(programOutputBytes);
            }
            // On block end the whole buffered stream is copied out and the buffer reset before
            // printing, so the next block starts empty.
            if (isBlockEnd) {
                final ByteArrayOutputStream outputStream;
                if (isOutputData) {
                    programOutputBytes = programOutputCache.toByteArray();
                    outputStream = programOutputCache;
                } else {
                    programOutputBytes = programErrorOutputCache.toByteArray();
                    outputStream = programErrorOutputCache;
                }
                outputStream.reset();
                // When the console view is null, the copied block is discarded after the reset.
                if(consoleView != null){
                    consoleView.printOutput(programOutputBytes.length, isOutputData,
                            programOutputBytes);
                }
            }
        } catch (Throwable e) {
            // Rethrows the original Throwable, checked ones included, without wrapping.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void releaseService() {
        try {
            // The stop message (what 1) is sent before unbinding, while the connection is still
            // open; nothing is sent or unbound if the connection never succeeded.
            if (serviceConnection.bound) {
                final Messenger client = serverMessenger;
                if (client != null) {
                    final Message message = Message.obtain();
                    message.what = 1;
                    Dimens.sendMessage(client, message, null);
                }
                final Context context = getActivity();
                if (context != null)
                    context.unbindService(serviceConnection);
            }
            if (consoleView != null)
                CommonUtils.runOnMainThread(new ConsoleStopRunnable(consoleView));
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (consoleView != null) consoleView.requestFocus();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseService();
    }

    @Override
    public final View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_java_program_run_layout, container, false);
        // May be null if the layout lacks this id; every later use of consoleView checks for null.
        consoleView = view.findViewById(R.id.java_program_run_terminal_view);
        if (consoleView != null) {
            consoleView.setNeedAppendEOFAfterInputData(true);
        }
        if (this.consoleView != null) {
            this.consoleView.inputListener = inputCallback;
        }
        return view;
    }

    // 不声明地重新抛出受检异常。
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final class RunServiceConnection implements ServiceConnection {
        /**
         * Set true only when a non-null binder arrives, and checked by releaseService before it
         * messages or unbinds; volatile so that check sees the latest value.
         */
        public volatile boolean bound;

        @Override
        public final void onServiceConnected(@NonNull ComponentName name , @Nullable IBinder service) {
            Logger.d("JavaRunFragment",
                    "onServiceConnected() called with: name = " + name + ", service = " +
                            service);
            // A null binder leaves bound false and serverMessenger unset, so nothing is sent and
            // releaseService skips unbinding.
            if (null != service) {
                // 启动进程成功。
                this.bound = true;
                try {
                    // Registers a handler for the server's death; a RemoteException from this call
                    // is rethrown through sneakyThrow.
                    service.linkToDeath(new BinderDeathHandler(this), 0);
                    serverMessenger = new Messenger(service);

                    final Messenger client = serverMessenger;
                    if (client != null) {
                        final Message message = Message.obtain();
                        message.what = 0;
                        final Bundle bundle = new Bundle();
                        bundle.putString("main_dex_path", mainDexPath);
                        bundle.putString("main_class_name", mainClassName);
                        message.setData(bundle);
                        // replyTo gives the server the Messenger whose handler processes the
                        // replies below.
                        message.replyTo = replyMessenger;
                        Dimens.sendMessage(client, message, null);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }
        }

        @Override
        public final void onServiceDisconnected(@NonNull ComponentName name) {
            Logger.d("JavaRunFragment",
                    "onServiceDisconnected() called with: name = " + name);
            // Only the Messenger is cleared, so later input and stop messages are dropped until a
            // new connection.
            serverMessenger = null;
        }
    }

    public final class MessageHandler extends Handler {

        public MessageHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(@NonNull final Message msg) {
            Logger.d("JavaRunFragment", "handleMessage() called start with: msg = " + msg);
            // 1001 marks a start, 1002 carries stdout, 1003 carries stderr and 1004 marks a
            // finish; other codes go to the default Handler.
            switch (msg.what) {
                case 1001: {
                    final Bundle startInfo = msg.getData();
                    Logger.d("JavaRunFragment", "I'm start running, data=" + startInfo);
                    break;
                }
                case 1002: {
                    final Bundle programOutputData = msg.getData();
                    JavaRunFragment.this.appendOutput(true, programOutputData);
                    break;
                }
                case 1003: {
                    final Bundle programErrorOutputData = msg.getData();
                    JavaRunFragment.this.appendOutput(false, programErrorOutputData);
                    break;
                }
                case 1004: {
                    final Bundle extraData = msg.getData();
                    Logger.d("JavaRunFragment", "I'm finished running, data = " + extraData);
                    final int resultCode = extraData.getInt("key_program_run_result");
                    int result = 0;
                    // The result is kept only if it matches one of RunResults.values(6); anything
                    // else becomes 0, which skips the release and reporting below.
                    for (int candidate : RunResults.values(6)) {
                        if (candidate == resultCode) {
                            result = candidate;
                            break;
                        }
                    }
                    extraData.getString("main_dex_path");
                    extraData.getString("main_class_name");
                    String extraMsg = extraData.getString("key_program_run_extra_msg");
                    if (result != 0) {
                        JavaRunFragment.this.releaseService();
                        // An empty extra message falls back to the error name for the result code
                        // before the event is reported.
                        if (TextUtils.isEmpty(extraMsg)) {
                            extraMsg = androidx.activity.result.StaticHelpers.getErrorName(result);
                        }
                        final HashMap map = new HashMap<>();
                        map.put("language", "Java");
                        map.put("result_code", String.valueOf(result));
                        map.put("extra_msg", extraMsg);
                        ExtensionsKt.reportEvent("program_run_result", "\u7a0b\u5e8f\u8fd0\u884c\u7ed3\u679c\u4e8b\u4ef6", map);
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
