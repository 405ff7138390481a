/*
 * InputStream over a synchronized queue of byte values. read takes the head item and returns -1
 * when nothing is queued. Other code adds items through the public list and clears open to mark
 * the end.
 */
package app.lsp.stream;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public final class QueueInputStream extends InputStream {
    public volatile boolean open;
    public final List<Integer> items = Collections.synchronizedList(new LinkedList<>());

    public QueueInputStream() {
        this.open = true;
    }

    @Override
    public final int read() {
        // Yields only once, so an empty stream returns -1 right afterwards even while open; open
        // only decides whether to yield.
        if (this.items.isEmpty() && open) {
            Thread.yield();
        }

        if (this.items.isEmpty()) {
            return -1;
        }
        List<Integer> items = this.items;
        if (items.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        // Values are returned as stored; nothing masks them to the range 0 to 255.
        return items.remove(0);
    }
}
