package channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import signature.ApkSignature;

/**
 * Reads the id-value pairs of an APK's signing block, where a channel can be stored under its own
 * id without breaking the signature.
 */
public final class SigningBlockReader {

    private SigningBlockReader() {
    }

    /** The id-value pairs section of the APK's signing block, little-endian. */
    public static ByteBuffer findSigningBlock(File apk) throws IOException, ApkSignature.NotFoundException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer end = ZipCommentReader.findEndRecord(file);
            long centralDirOffset = end.getInt(16) & 0xffffffffL;
            // The block ends with its size (8 bytes) and the 16-byte magic, right before the
            // central directory.
            if (centralDirOffset < 32) {
                throw new ApkSignature.NotFoundException("APK too small for a signing block");
            }
            byte[] footer = new byte[24];
            file.seek(centralDirOffset - 24);
            file.readFully(footer);
            if (!ApkSignature.MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
                throw new ApkSignature.NotFoundException("no APK signing block before the central directory");
            }
            long blockSize = ByteBuffer.wrap(footer, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                throw new ApkSignature.NotFoundException("APK signing block size out of range: " + blockSize);
            }
            // The pairs lie between the leading size field and the trailing size and magic.
            byte[] pairs = new byte[(int) (blockSize - 24)];
            file.seek(blockStart + 8);
            file.readFully(pairs);
            return ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
        }
    }

    /** Each pair is a length (8 bytes, counting the id), an id (4 bytes) and the value. */
    public static Map<Integer, ByteBuffer> readIdValues(ByteBuffer pairs) throws IOException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        ByteBuffer buffer = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() >= 12) {
            long length = buffer.getLong();
            if (length < 4 || length > buffer.remaining()) {
                throw new IOException("bad APK signing block pair length: " + length);
            }
            int id = buffer.getInt();
            int valueLength = (int) (length - 4);
            ByteBuffer value = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
            value.limit(valueLength);
            values.put(id, value);
            buffer.position(buffer.position() + valueLength);
        }
        return values;
    }
}
