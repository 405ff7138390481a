/*
 * Caches file texts by absolute path and reads a file from disk only on a cache miss. loadCode
 * first tells every registered load listener that loading has started, and then tells the caller's
 * listener. It then answers from the cache, or starts an asynchronous read whose CacheLoadCallback
 * stores the text and notifies the caller's listener before the registered ones.
 * CacheWriteCallback follows the same order for writes: the saved text replaces the cached one,
 * then the per-call listener hears the result, then the save registry. A failure on either path
 * leaves the cache unchanged.
 */
package app.cache;

import android.util.LruCache;

import codefile.CodeFileEntry;
import app.util.FileUtils;
import app.util.ListenerRegistry;
import kotlin.jvm.internal.Intrinsics;

public class CodeFileCache {

    /**
     * Keyed by absolute path. It holds at most 100 entries and evicts the least recently used one
     * when a put goes past that limit.
     */
    public final LruCache<String, String> textCache;

    public final ListenerRegistry<CodeLoadListener> loadListeners;

    public final ListenerRegistry<CodeSaveListener> saveListeners;

    public final class CacheLoadCallback implements FileUtils.ReadCallback {

        public final CodeLoadListener listener;

        @Override
        public final void onLoaded(final String fileAbsolutePath, final String text) {
            Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
            Intrinsics.checkNotNullParameter(text, "text");
            textCache.put(fileAbsolutePath, text);

            if (listener != null) {
                listener.onCodeLoaded(fileAbsolutePath, text);
            }

            loadListeners.forEach(new LoadedEvent(fileAbsolutePath, text));
        }

        @Override
        public final void onLoadFailed(final String fileAbsolutePath, Exception e) {
            Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");

            if (listener != null) {
                listener.onLoadFailed(fileAbsolutePath, e);
            }

            loadListeners.forEach(new ErrorCallbackEvent(fileAbsolutePath, e));
        }

        public CacheLoadCallback(final NoOpLoadListener listener) {
            this.listener = listener;
        }
    }

    public final class CacheWriteCallback implements FileUtils.WriteCallback {

        public final CodeSaveListener listener;

        @Override
        public final void onSaved(final String fileAbsolutePath, final String text) {
            Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
            // The cache is updated before any listener runs, so a listener that loads the same
            // path gets the text that was just written.
            textCache.put(fileAbsolutePath, text);

            if (listener != null) {
                listener.onWriteSucceeded(fileAbsolutePath, text);
            }

            saveListeners.forEach(new WrittenEvent(fileAbsolutePath, text));
        }

        @Override
        public final void onSaveFailed(final String fileAbsolutePath, final String text, Throwable e) {
            Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolute");
            Intrinsics.checkNotNullParameter(text, "text");

            if (listener != null) {
                listener.onWriteFailed2(fileAbsolutePath, text, e);
            }

            saveListeners.forEach(new WriteFailedEvent(fileAbsolutePath, text, e));
        }

        public CacheWriteCallback(final CodeSaveListener listener) {
            this.listener = listener;
        }
    }

    public final void loadCode(final CodeFileEntry codeFileItem, final NoOpLoadListener listener) {
        Intrinsics.checkNotNullParameter(codeFileItem, "codeFileItem");
        final String fileAbsolutePath = codeFileItem.getPath();
        Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");

        loadListeners.forEach(new DialogErrorEvent(fileAbsolutePath));

        // listener is called here without a null check, so it must be non-null. For a
        // NoOpLoadListener this call does nothing.
        listener.onLoadStarted(fileAbsolutePath);

        final String cachedText = textCache.get(fileAbsolutePath);

        if (cachedText != null) {
            // A cache hit answers only the caller's listener. Registry listeners get the start
            // event but no loaded event.
            listener.onCodeLoaded(fileAbsolutePath, cachedText);
        } else {
            FileUtils.readFileAsync(
                    new CacheLoadCallback(listener),
                    fileAbsolutePath
            );
        }
    }

    public CodeFileCache() {
        textCache = new LruCache<>(100);
        loadListeners = new ListenerRegistry<>(false);
        saveListeners = new ListenerRegistry<>(false);
    }
}
