/*
 * Stand-in for SDL's Java side, SDLActivity (not served, and SDL itself cannot render here): an
 * activity with an empty layout that loads the subclass's libraries and then runs its "main" on
 * a thread. The main is the program named by getArguments() = [library, interpreter, script]:
 * the interpreter is started with the script, its output goes to this process's standard output
 * and error (where the subclass has redirected them) and its input comes from the standard
 * input; onSdlThreadEnd gets its exit code.
 */
package org.libsdl.app;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
                Thread out = pump(process.getInputStream(), new FileOutputStream(FileDescriptor.out));
                Thread err = pump(process.getErrorStream(), new FileOutputStream(FileDescriptor.err));
                Thread in = pump(new FileInputStream(FileDescriptor.in), process.getOutputStream());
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

    private static Thread pump(InputStream from, OutputStream to) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                for (int n; (n = from.read(buffer)) > 0; ) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
                if (!(to instanceof FileOutputStream)) to.close();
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
