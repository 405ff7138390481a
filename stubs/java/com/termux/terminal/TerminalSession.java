/*
 * Stand-in for the terminal library's TerminalSession (the library is not served): runs a
 * program on a pseudo-terminal (the pty JNI, stubs/native/ter.c), feeds its output to the
 * emulator on the main thread and carries typed input to it; when it exits, writes an end line
 * with its exit code to the emulator. The program starts when the view first sizes the emulator (initializeEmulator /
 * updateSize).
 */
package com.termux.terminal;

import android.os.Handler;
import android.os.Looper;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public class TerminalSession {
    private final String mShellPath;
    private final String mCwd;
    private final String[] mArgs;
    private final String[] mEnv;
    private final Integer mTranscriptRows;
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    public TerminalEmulator mEmulator;
    public TerminalSessionClient mClient;
    public int mShellPid;
    public int mShellExitStatus;
    private int mTerminalFileDescriptor = -1;
    private OutputStream mTerminalToProcess;

    public TerminalSession(String shellPath, String cwd, String[] args, String[] env, Integer transcriptRows, TerminalSessionClient client) {
        this.mShellPath = shellPath;
        this.mCwd = cwd;
        this.mArgs = args;
        this.mEnv = env;
        this.mTranscriptRows = transcriptRows;
        this.mClient = client;
    }

    /**
     * Sizes the emulator, starting the program on the first call.
     */
    public void updateSize(int columns, int rows) {
        if (mEmulator == null) {
            initializeEmulator(columns, rows);
        } else {
            JNI.setPtyWindowSize(mTerminalFileDescriptor, rows, columns);
            mEmulator.resize(columns, rows);
        }
    }

    public void initializeEmulator(int columns, int rows) {
        if (mEmulator != null) {
            updateSize(columns, rows);
            return;
        }
        mEmulator = new TerminalEmulator(this, columns, rows, mTranscriptRows, mClient);
        int[] processId = new int[1];
        mTerminalFileDescriptor = JNI.createSubprocess(mShellPath, mCwd, mArgs, mEnv, processId, rows, columns);
        mShellPid = processId[0];
        FileDescriptor descriptor;
        try {
            descriptor = wrapFileDescriptor(mTerminalFileDescriptor);
        } catch (IllegalStateException e) {
            if (mClient != null) mClient.logStackTraceWithMessage(e);
            throw e;
        }
        mTerminalToProcess = new FileOutputStream(descriptor);
        InputStream processToTerminal = new FileInputStream(descriptor);
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                for (int read; (read = processToTerminal.read(buffer)) > 0; ) {
                    byte[] chunk = java.util.Arrays.copyOf(buffer, read);
                    mMainThreadHandler.post(() -> {
                        mEmulator.append(chunk, chunk.length);
                        if (mClient != null) mClient.onTextChanged(this);
                    });
                }
            } catch (IOException e) {
                // The pty ends with EIO once the program and its children have closed it.
            }
        }, "TermSessionInputReader[pid=" + mShellPid + "]");
        reader.setDaemon(true);
        reader.start();
        Thread waiter = new Thread(() -> {
            int exitCode = JNI.waitFor(mShellPid);
            try {
                // The program's last output, still being read, goes before the end line.
                reader.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mMainThreadHandler.post(() -> {
                mShellExitStatus = exitCode;
                mShellPid = -1;
                byte[] endLine = ("\r\n[进程已结束，退出码 " + exitCode + "]").getBytes(StandardCharsets.UTF_8);
                mEmulator.append(endLine, endLine.length);
                if (mClient != null) {
                    mClient.onTextChanged(this);
                    mClient.onSessionFinished(this);
                }
            });
        }, "TermSessionWaiter[pid=" + mShellPid + "]");
        waiter.setDaemon(true);
        waiter.start();
    }

    private static FileDescriptor wrapFileDescriptor(int fd) {
        FileDescriptor descriptor = new FileDescriptor();
        for (String name : new String[]{"descriptor", "fd"}) {
            try {
                Field field = FileDescriptor.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setInt(descriptor, fd);
                return descriptor;
            } catch (ReflectiveOperationException | RuntimeException e) {
                // Android names the field descriptor, the JVM fd.
            }
        }
        throw new IllegalStateException("Error accessing FileDescriptor#descriptor private field");
    }

    /**
     * Writes typed input to the program.
     */
    public void write(byte[] data, int offset, int count) {
        if (mTerminalToProcess == null || mShellPid <= 0) return;
        try {
            mTerminalToProcess.write(data, offset, count);
        } catch (IOException e) {
            if (mClient != null) mClient.logWarn("TerminalSession", "Failed writing to the program: " + e.getMessage());
        }
    }

    public void write(String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        write(bytes, 0, bytes.length);
    }

    public void writeCodePoint(boolean prependEscape, int codePoint) {
        write((prependEscape ? "\u001b" : "") + new String(Character.toChars(codePoint)));
    }

    public TerminalEmulator getEmulator() {
        return mEmulator;
    }

    public synchronized boolean isRunning() {
        return mShellPid != -1 && mEmulator != null;
    }

    public int getPid() {
        return mShellPid;
    }

    public int getExitStatus() {
        return mShellExitStatus;
    }
}
