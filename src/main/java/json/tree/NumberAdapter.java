package json.tree;

/**
 * Strategy for reading the next value from the reader as a Number.
 */
public interface NumberAdapter {
    Number read(s3.a_2 reader);
}
