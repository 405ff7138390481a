/*
 * Mutable holder pairing an enabled flag with an optional path and file handle.
 */
package app.data;

import app.file.FileHandle;

public final class EditorFileState {
    public boolean enabled = false;
    public String path = null;
    public FileHandle handle = null;
}
