/*
 * Keeps the output of a failed compile in slot 0 of a caller-supplied array, so the caller can
 * read it once the work is done. Other events get the adapter's behaviour.
 */
package app.interpreter;

public final class ResultCapture extends CompilerInterpreterListenerAdapter {

    public final CompileOutput[] results;

    public ResultCapture(CompileOutput[] compileOutputArr) {
        this.results = compileOutputArr;
    }

    @Override
    public final void onFailed(CompilerLanguage language, CompileOutput result, Throwable throwable) {
        // The array needs at least one slot. A later failure overwrites an earlier result.
        this.results[0] = result;
    }
}
