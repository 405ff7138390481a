package app.io;

/**
 * 字节读取器
 *
 * @see ByteWriter
 */
public interface ByteReader {
    /**
     * 读取一个字节。
     *
     * @return 读取到的字节
     */
    byte readByte();
}
