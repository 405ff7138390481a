package channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads an APK's zip end record, and the channel written as the zip file comment (UTF-8).
 */
public final class ZipCommentReader {

    private static final int END_RECORD_SIGNATURE = 0x06054b50;
    private static final int END_RECORD_SIZE = 22;

    private ZipCommentReader() {
    }

    /** The channel in the zip comment; an APK without a comment has none. */
    public static String readChannel(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer end = findEndRecord(file);
            int commentLength = end.getShort(20) & 0xffff;
            if (commentLength == 0) {
                throw new IOException("zip comment is empty");
            }
            return new String(end.array(), end.arrayOffset() + END_RECORD_SIZE, commentLength, StandardCharsets.UTF_8);
        }
    }

    /** The end of central directory record with its comment, little-endian. */
    static ByteBuffer findEndRecord(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < END_RECORD_SIZE) {
            throw new IOException("not a zip file");
        }
        // The comment is at most 0xffff bytes long, so the record starts within that tail.
        int tail = (int) Math.min(length, END_RECORD_SIZE + 0xffff);
        byte[] bytes = new byte[tail];
        file.seek(length - tail);
        file.readFully(bytes);
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        for (int start = tail - END_RECORD_SIZE; start >= 0; start--) {
            if (buffer.getInt(start) == END_RECORD_SIGNATURE
                    && start + END_RECORD_SIZE + (buffer.getShort(start + 20) & 0xffff) == tail) {
                ByteBuffer record = ByteBuffer.wrap(bytes, start, tail - start).slice().order(ByteOrder.LITTLE_ENDIAN);
                return record;
            }
        }
        throw new IOException("zip end record not found");
    }
}
