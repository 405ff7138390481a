package app.cache;

/**
 * onSaveRequested is final and ignored. onWriteFailed2 ignores failures unless overridden.
 * Subclasses must implement onWriteSucceeded.
 */
public abstract class NoOpSaveListener implements CodeSaveListener {

    @Override
    public final void onSaveRequested(String codeFileAbsolutePath, String codes) {
        j1.a_2.q("codeFileAbsolutePath", codeFileAbsolutePath);
        j1.a_2.q("codes", codes);
    }

    @Override
    public void onWriteFailed2(String codeFileAbsolutePath, String codes, Throwable e) {
        j1.a_2.q("codeFileAbsolutePath", codeFileAbsolutePath);
        j1.a_2.q("codes", codes);
        j1.a_2.q("e", e);
    }
}
