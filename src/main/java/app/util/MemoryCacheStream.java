/*
 * In-memory output stream capped at 5 MiB (5242880 bytes); once the buffer reaches maxSize further
 * bytes are dropped with an info log for each, and array writes arrive here one byte at a time.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import app.log.Logger;

public final class MemoryCacheStream extends OutputStream {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public int maxSize = 5242880;

    @Override
    public final void write(int i) {
        if (this.buffer.size() < this.maxSize) {
            this.buffer.write(i);
        } else {
            Logger.info("CacheOutputStream", "will not write, outputArray.size is greater than max memory cache byte size");
        }
    }
}
