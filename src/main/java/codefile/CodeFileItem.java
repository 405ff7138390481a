package codefile;

import java.io.File;

/**
 * A file of a lesson's code block: its path relative to the block, and its text, given inline or
 * read from url.
 */
public final class CodeFileItem extends CodeFileEntry {
    public final String path;
    public final String content;
    public final String url;

    public CodeFileItem(String path, String content, String url) {
        this.path = path;
        this.content = content;
        this.url = url;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getName() {
        return new File(path).getName();
    }
}
