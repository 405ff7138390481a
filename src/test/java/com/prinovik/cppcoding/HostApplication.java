package com.prinovik.cppcoding;

import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

import libcore.io.ForwardingOs;
import libcore.io.Libcore;

import java.util.List;

import app.config.GlobalRefs;
import app.config.PrivacyConsentPresenter;
import app.core.AppContext;
import app.interpreter.BasicCompilerInterpreter;
import app.interpreter.CompilerInterpreterManager;
import app.launch.StartupTasks;
import app.util.FileUtils;
import com.pelvimex.lspserver.JavaLSPServer;
import mainapp.MainApplication;
import stack.ActivityStack;

/**
 * The manifest's Application as Robolectric hosts it (robolectric.properties names this class):
 * Android fills ApplicationInfo.nativeLibraryDir when it installs the app, Robolectric leaves it
 * empty, so this points it at the native stand-ins (target/native), mounts the shared storage as a
 * phone has it, starts from a fresh process's state, and then runs MainApplication.
 */
public class HostApplication extends MainApplication {

    @Override
    protected void attachBaseContext(Context base) {
        base.getApplicationInfo().nativeLibraryDir = new File("target/native").getAbsolutePath();
        // A phone's shared storage is mounted; Robolectric's starts unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Android starts every app with ANDROID_DATA and ANDROID_ROOT set; Robolectric's Os.getenv reads no environment.
        Libcore.os = new ForwardingOs(Libcore.rawOs) {
            @Override
            public String getenv(String name) {
                String value = System.getenv(name);
                return value != null ? value : name.equals("ANDROID_DATA") ? "/data" : name.equals("ANDROID_ROOT") ? "/system" : null;
            }

            // Nor kill: the host's process gets the signal (the shell's kill takes its number).
            @Override
            public void kill(int pid, int signal) throws ErrnoException {
                try {
                    if (new ProcessBuilder("sh", "-c", "kill -" + signal + " " + pid).start().waitFor() != 0) throw new ErrnoException("kill", OsConstants.ESRCH);
                } catch (IOException | InterruptedException e) {
                    throw new ErrnoException("kill", OsConstants.EIO);
                }
            }

            // Nor pipe and dup2: a pipe is a named pipe here (one descriptor open both ways), and dup2
            // onto 0, 1 or 2 is kept for Os.read/Os.write on FileDescriptor.in/out/err, as a native
            // program's standard streams (the SDL stand-in's) would follow it.
            private final FileDescriptor[] standard = new FileDescriptor[3];
            private final List<RandomAccessFile> pipes = new ArrayList<>();

            @Override
            public FileDescriptor[] pipe2(int flags) throws ErrnoException {
                try {
                    File fifo = File.createTempFile("pipe", null);
                    fifo.delete();
                    new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor();
                    RandomAccessFile pipe = new RandomAccessFile(fifo, "rw");
                    pipes.add(pipe);
                    fifo.delete();
                    return new FileDescriptor[]{pipe.getFD(), pipe.getFD()};
                } catch (IOException | InterruptedException e) {
                    throw new ErrnoException("pipe2", OsConstants.EIO);
                }
            }

            @Override
            public FileDescriptor dup2(FileDescriptor oldFd, int newFd) throws ErrnoException {
                if (newFd > 2) return super.dup2(oldFd, newFd);
                standard[newFd] = oldFd;
                return oldFd;
            }

            private FileDescriptor target(FileDescriptor fd) {
                int i = Arrays.asList(FileDescriptor.in, FileDescriptor.out, FileDescriptor.err).indexOf(fd);
                return i < 0 ? null : standard[i];
            }

            @Override
            public int read(FileDescriptor fd, byte[] bytes, int offset, int count) throws ErrnoException, InterruptedIOException {
                if (target(fd) == null) return super.read(fd, bytes, offset, count);
                try {
                    return Math.max(0, new FileInputStream(target(fd)).read(bytes, offset, count));
                } catch (IOException e) {
                    throw new ErrnoException("read", OsConstants.EIO);
                }
            }

            @Override
            public int write(FileDescriptor fd, byte[] bytes, int offset, int count) throws ErrnoException, InterruptedIOException {
                if (target(fd) == null) return super.write(fd, bytes, offset, count);
                try {
                    new FileOutputStream(target(fd)).write(bytes, offset, count);
                    return count;
                } catch (IOException e) {
                    throw new ErrnoException("write", OsConstants.EIO);
                }
            }
        };
        // A process starts with no page open and no start-up task registered; Robolectric keeps the
        // app's statics from one test's Application to the next (StartupTasks reads the package name).
        AppContext.context = base;
        StartupTasks.tasksByStage.values().forEach(List::clear);
        ActivityStack.INSTANCE.activities.clear();
        // Nor any language environment: the installers keep their first test's folders while the
        // installed flags start empty, and a kept folder would stop the next install.
        for (Object env : CompilerInterpreterManager.Holder.INSTANCE.compilers.values()) FileUtils.delete(((BasicCompilerInterpreter<?>) env).installDir);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Likewise, no task waits yet for the privacy consent.
        ((PrivacyConsentPresenter) GlobalRefs.privacyConsent).listeners.clear();
        super.onCreate();
        // Android creates a service of the manifest for bindService; Robolectric binds none it is not given.
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, JavaLSPServer.class),
                new JavaLSPServer().onBind(null)); // its binder needs no lifecycle: no idling of the last test's posts here
    }
}
