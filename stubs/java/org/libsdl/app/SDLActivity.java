/*
 * Stand-in for SDL's Java side, SDLActivity (not served, and SDL itself cannot render here): an
 * activity with an empty layout that loads the subclass's libraries and then runs its "main" on
 * a thread. The main is the program named by getArguments() = [library, interpreter, script]:
 * the interpreter is started with the script, its output goes to this process's descriptors 1
 * and 2 (where the subclass has redirected them with Os.dup2) and its input comes from
 * descriptor 0; onSdlThreadEnd gets its exit code.
 */
package org.libsdl.app;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import android.system.Os;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class SDLActivity extends AppCompatActivity {
    public static SDLActivity mSingleton;
    public static FrameLayout mLayout;
    private Thread sdlThread;

    protected String[] getArguments() {
        return new String[0];
    }

    protected String getMainShareLibraryPath() {
        return "libmain.so";
    }

    protected void loadLibraries() {
    }

    protected boolean needWaitSdlThreadOnDestroy() {
        return true;
    }

    public void onSdlThreadEnd(int exitCode) {
    }

    protected void showLibraryLoadError(String message) {
    }

    public boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        mLayout = new FrameLayout(this);
        setContentView(mLayout);
        try {
            loadLibraries();
        } catch (UnsatisfiedLinkError | RuntimeException e) {
            showLibraryLoadError(e.getMessage());
            return;
        }
        String[] arguments = getArguments();
        sdlThread = new Thread(() -> {
            int exitCode;
            try {
                Process process = new ProcessBuilder(arguments[1], arguments[2]).start();
                // The program's streams are descriptors 0, 1 and 2, read and written through Os as
                // native code would, so they follow the subclass's dup2.
                InputStream stdout = process.getInputStream(), stderr = process.getErrorStream();
                OutputStream stdin = process.getOutputStream();
                Thread out = pump(buffer -> stdout.read(buffer), (buffer, n) -> Os.write(FileDescriptor.out, buffer, 0, n), null);
                Thread err = pump(buffer -> stderr.read(buffer), (buffer, n) -> Os.write(FileDescriptor.err, buffer, 0, n), null);
                Thread in = pump(buffer -> Os.read(FileDescriptor.in, buffer, 0, buffer.length), (buffer, n) -> {
                    stdin.write(buffer, 0, n);
                    stdin.flush();
                }, stdin);
                exitCode = process.waitFor();
                out.join();
                err.join();
                in.interrupt();
            } catch (Exception e) {
                exitCode = -1;
            }
            int code = exitCode;
            runOnUiThread(() -> onSdlThreadEnd(code));
        }, "SDLThread");
        sdlThread.start();
    }

    private interface Source {
        int read(byte[] buffer) throws Exception;
    }

    private interface Sink {
        void write(byte[] buffer, int n) throws Exception;
    }

    private static Thread pump(Source from, Sink to, OutputStream closedAtEnd) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                for (int n; (n = from.read(buffer)) > 0; ) {
                    to.write(buffer, n);
                }
                if (closedAtEnd != null) closedAtEnd.close();
            } catch (Exception e) {
                // The program or the stream has ended.
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (needWaitSdlThreadOnDestroy() && sdlThread != null) {
            try {
                sdlThread.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        mSingleton = null;
    }
}
