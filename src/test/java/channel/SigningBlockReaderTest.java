/*
 * Builds a minimal zip by hand, with an APK signing block placed before the zip end record, and
 * checks that SigningBlockReader finds the block and its id-value pairs and that ZipCommentReader
 * reads the zip comment. The second test gives an end record whose central directory offset points
 * past plain zero bytes, so no signing block is found and the reader throws.
 */
package channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import signature.ApkSignature;

public class SigningBlockReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A zip with no entries: a signing block holding the channel pair, then the end record. */
    private File apk(String channel, String comment) throws Exception {
        // One pair is an 8-byte length counting the 4-byte id and the value, then the id, then the
        // value; for huawei that is 12 + 6 = 18 bytes with a length of 10.
        byte[] value = channel.getBytes(StandardCharsets.UTF_8);
        ByteBuffer pair = ByteBuffer.allocate(12 + value.length).order(ByteOrder.LITTLE_ENDIAN);
        pair.putLong(4 + value.length).putInt(-2012129793).put(value);
        // The block's size field leaves out its own 8 bytes: pairs plus 24 bytes for the trailing
        // size copy and the magic. For huawei, 18 + 24 = 42, and the buffer holds 42 + 8 = 50
        // bytes.
        long blockSize = pair.capacity() + 24;
        ByteBuffer block = ByteBuffer.allocate((int) blockSize + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).put(pair.array()).putLong(blockSize).put(ApkSignature.MAGIC.getBytes(StandardCharsets.US_ASCII));
        byte[] commentBytes = comment.getBytes(StandardCharsets.UTF_8);
        // A 22-byte end record with zeroed counts and a zero directory size; its central directory
        // offset is the block's capacity, so the block ends exactly where the central directory
        // would start.
        ByteBuffer end = ByteBuffer.allocate(22 + commentBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        end.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(block.capacity()).putShort((short) commentBytes.length).put(commentBytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(block.array());
        out.write(end.array());
        File file = folder.newFile();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    @Test
    public void readsTheChannelPairAndTheZipComment() throws Exception {
        File apk = apk("huawei", "others-v1");
        Map<Integer, ByteBuffer> values = SigningBlockReader.readIdValues(SigningBlockReader.findSigningBlock(apk));
        ByteBuffer channel = values.get(-2012129793);
        // The buffer need not start at the array's beginning, so position and limit are shifted by
        // arrayOffset to copy just the value bytes.
        byte[] bytes = Arrays.copyOfRange(channel.array(), channel.position() + channel.arrayOffset(), channel.limit() + channel.arrayOffset());
        assertArrayEquals("huawei".getBytes(StandardCharsets.UTF_8), bytes);
        assertEquals("others-v1", ZipCommentReader.readChannel(apk));
    }

    @Test(expected = ApkSignature.NotFoundException.class)
    public void anApkWithoutSigningBlockHasNone() throws Exception {
        File file = folder.newFile();
        ByteBuffer end = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN).putInt(0x06054b50);
        // 64 zero bytes, then the end record; its central directory offset field, 16 bytes into
        // the record, is set to 64, right after the zeros.
        byte[] zip = new byte[64 + 22];
        System.arraycopy(end.array(), 0, zip, 64, 22);
        ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).putInt(64 + 16, 64);
        Files.write(file.toPath(), zip);
        SigningBlockReader.findSigningBlock(file);
    }
}
