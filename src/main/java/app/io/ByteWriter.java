package app.io;

/**
 * 字节写出器
 *
 * @see ByteReader
 */
public interface ByteWriter {

    /**
     * 写出一个字节。
     *
     * @param i 要写出的字节
     */
    void writeByte(int i);
}
