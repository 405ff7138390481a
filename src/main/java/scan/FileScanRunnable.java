package scan;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import filepick.FileScanCallback;

/**
 * Lists the task's directory (or, when searching, every file under it whose name contains the
 * keyword), directories first, then by name, and hands the list to the callback unless the task
 * was retired or started again meanwhile.
 */
public final class FileScanRunnable implements Runnable {
    public final FileScanTask task;
    public final int runId;
    public final boolean search;
    public final String keyword;
    public final FileScanCallback callback;

    public FileScanRunnable(FileScanTask task, int runId, boolean search, String keyword, FileScanCallback callback) {
        this.task = task;
        this.runId = runId;
        this.search = search;
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<File> files = new ArrayList<>();
        if (search) {
            collect(task.dir, files);
        } else {
            File[] children = task.dir.listFiles();
            if (children != null) Collections.addAll(files, children);
        }
        if (task.runId != runId) return;
        files.sort((a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        // A finished plain listing is marked 0; a search keeps its id, so Back leaves the results.
        if (!search) task.runId = 0;
        callback.onScanFinished(files);
    }

    private void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (task.runId != runId) return;
            if (keyword == null || child.getName().toLowerCase().contains(keyword.toLowerCase())) out.add(child);
            if (child.isDirectory()) collect(child, out);
        }
    }
}
