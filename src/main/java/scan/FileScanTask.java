package scan;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One directory listing or search of the file picker. runId is the id of the scan that may still
 * deliver: -1 retires it, 0 marks a finished plain listing.
 */
public final class FileScanTask {
    public static final AtomicInteger idCounter = new AtomicInteger(1);

    public final File dir;
    public volatile int runId;

    public FileScanTask(File dir) {
        this.dir = dir;
    }
}
