/*
 * Runs a background job chosen by type, and only type 3 does anything. It fills a code block card
 * with the text of each of its files, fetching over the network any file whose inline content is
 * empty. It then either shows a load failure or posts the card's display step to the main thread.
 */
package app.task;

import java.util.List;

import app.course.card.CodeBlockCard;
import app.course.card.LoadFailedAction;
import app.loading.LoadFailedType;
import app.net.callback.DownloadManager;
import app.remotedata.UiTask;
import app.util.CommonUtils;
import codefile.CodeFileItem;
import com.prinovik.vide.learn.course.metadata.CodeBlock;
import logging.Logger;

/**
 * Work for a screen off the main thread (type 3: a lesson's code block reads its files' text,
 * inline or from their addresses, then shows them).
 */
public final class SwitchRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public SwitchRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Any other type returns at once without reading first or second.
        if (type != 3) {
            return;
        }
        List<CodeFileItem> files = (List<CodeFileItem>) first;
        CodeBlockCard card = (CodeBlockCard) second;
        boolean failed = false;
        for (CodeFileItem file : files) {
            String content = file.content;
            if (content.isEmpty()) {
                try {
                    // This fetch blocks, so the job must run off the main thread. A thrown error
                    // is logged and leaves content empty, which the next check counts as a failed
                    // file.
                    content = DownloadManager.readBody(DownloadManager.executeSync(file.url));
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
            }
            if (content.isEmpty()) {
                failed = true;
            } else {
                card.results.add(new CodeFileItem(file.path, content, file.url));
            }
        }
        // A failure is shown only when no file produced any text. If some files loaded, the card
        // shows those and leaves out the rest. An empty file list never sets failed, so it takes
        // the display branch.
        if (failed && card.results.isEmpty()) {
            card.showLoadFailed(LoadFailedType.NETWORK_NOT_AVAILABLE);
            CommonUtils.runOnMainThread(LoadFailedAction.instance::invoke);
        } else {
            CommonUtils.postDelayed(new UiTask(4, card, ((CodeBlock) card.getData()).getLanguage()), 0);
        }
    }
}
