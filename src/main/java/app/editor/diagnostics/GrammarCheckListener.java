package app.editor.diagnostics;

/**
 * Set on the diagnostics handler while the grammar dialog is open; a jump to a reported code
 * index goes through it.
 */
public interface GrammarCheckListener {
}
