package codefile;

/**
 * A code file shown in a file tab or list: its absolute path and its name.
 */
public abstract class CodeFileEntry {

    public abstract String getPath();

    public abstract String getName();
}
