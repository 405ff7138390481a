package app.cache;

/**
 * onLoadStarted is a final no-op. Subclasses implement only the loaded and failed callbacks.
 */
public abstract class NoOpLoadListener implements CodeLoadListener {
    @Override
    public final void onLoadStarted(String codeFileAbsolutePath) {
        j1.a_2.q("codeFileAbsolutePath", codeFileAbsolutePath);
    }
}
