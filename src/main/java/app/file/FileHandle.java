package app.file;

/**
 * An open file that an editor state holds; the state only keeps it.
 */
public interface FileHandle {
}
