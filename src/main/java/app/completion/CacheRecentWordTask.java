/*
 * Runs on the shared handler thread: it copies the completer's latest editor text and this caret
 * position into the reused cacheTask and runs that task inline, so the word around the caret is
 * recorded in the completer's word cache.
 */
package app.completion;

import logging.Logger;

public final class CacheRecentWordTask implements Runnable {

    public final BasicCodeCompleter completer;

    public final int position;
    public CacheRecentWordTask(BasicCodeCompleter completer, int position) {
        this.completer = completer;
        this.position = position;
    }

    @Override
    public final void run() {
        var start = System.currentTimeMillis();
        completer.cacheTask.word = completer.pendingCode;
        completer.cacheTask.position = position;
        completer.cacheTask.run();
        Logger.debug("BasicCodeCompleter", "cacheRecentWordTask called, cost time = [" + (System.currentTimeMillis() - start) + "]");
    }
}
