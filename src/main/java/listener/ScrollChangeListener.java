package listener;

/**
 * Set on a code editor view to follow its scrolling; the editor's EditorHolder is the one in use.
 */
public interface ScrollChangeListener {
}
