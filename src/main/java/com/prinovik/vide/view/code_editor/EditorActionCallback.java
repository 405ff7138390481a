/*
 * Passes a selection change from the ListenerRegistry to the editor's listeners: each call to
 * invoke tells one registered listener that the selection changed.
 */
package com.prinovik.vide.view.code_editor;

import app.project.BaseProject;
import app.util.ListenerRegistry;

public final class EditorActionCallback implements ListenerRegistry.Action {

    public final CodesEditor.FileOpenCallback editor;

    public EditorActionCallback(CodesEditor.FileOpenCallback fileOpenCallback, BaseProject baseProject) {
        editor = fileOpenCallback;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener listener) {
        // Every listener the registry passes in must be a SelectionListener, or this cast throws
        // ClassCastException.
        CodesEditor.SelectionListener selectionListener = (CodesEditor.SelectionListener) listener;
        BaseProject project = editor.codesEditor.codeProject;
        selectionListener.onSelectionChanged();
    }
}
