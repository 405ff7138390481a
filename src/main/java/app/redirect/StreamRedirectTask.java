/*
 * Follows the file that OutputRedirector pointed stdout or stderr at. It reads the file in
 * 4096-byte chunks and hands each chunk to the owner's current listener for that stream, polling
 * every 20 ms when no new bytes are there. The loop ends only when the owner's stopped flag is
 * set; the stream is then closed and the file deleted.
 */
package app.redirect;

import app.config.Dimens;
import app.log.Logger;
import kotlin.jvm.internal.Intrinsics;
import app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

public final class StreamRedirectTask implements Runnable {
    public final File file;
    public final OutputRedirector owner;
    public final boolean isError;

    public StreamRedirectTask(File file, OutputRedirector owner, boolean isError) {
        this.file = file;
        this.owner = owner;
        this.isError = isError;
    }

    @Override
    public void run() {
        try {
            File redirectFile = file;
            OutputRedirector self = owner;
            boolean isErr = isError;
            Intrinsics.checkNotNullParameter(redirectFile, "$redirectFile");
            Intrinsics.checkNotNullParameter(self, "this$0");
            FileInputStream fileInputStream = new FileInputStream(redirectFile);
            byte[] buf = new byte[4096];
            while (!self.stopped) {
                try {
                    int len = fileInputStream.read(buf, 0, 4096);
                    if (len > 0) {
                        // The listener is looked up for every chunk, so a listener set or cleared
                        // later takes effect at once. The buffer is reused by the next read, so a
                        // listener must copy any bytes it keeps.
                        OutputRedirector.OutputListener listener = isErr ? self.stderrListener : self.stdoutListener;
                        if (listener != null) {
                            listener.onData(buf, len);
                        }
                    } else {
                        // At the end of what has been written so far: wait for more.
                        Thread.sleep(20);
                    }
                } catch (Throwable e) {
                    // A failed read or a listener error is logged and the loop continues.
                    Logger.e("IORedirect", isErr ? "read error output exception" : "read output exception", e);
                }
            }
            Dimens.closeQuietly(fileInputStream);

            FileUtils.delete(redirectFile);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
