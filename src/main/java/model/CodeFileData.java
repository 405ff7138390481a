package model;

/**
 * One code file to write: its file name and its text.
 */
public final class CodeFileData {

    public final String name;

    public final String content;

    public CodeFileData(String name, String content) {
        this.name = name;
        this.content = content;
    }
}
