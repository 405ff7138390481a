/*
 * Debounced click handler for the format button. The C toolchain must be ready, the editor's
 * language must be C, C++ or Java, and the selected file must be a source file. When all three
 * hold, it wraps a LaunchTask for that file in a DispatchRunnable and hands it to the auto-saver's
 * static save executor.
 */
package editor;

import android.view.View;

import app.cache.CodeAutoSaver;
import app.garvira.DispatchRunnable;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.util.FileUtils;
import app.widget.DebouncedClickListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

public final class FormatClickListener extends DebouncedClickListener {
    public final CodesEditor editor;

    public FormatClickListener(CodesEditor editor) {
        super(null);
        this.editor = editor;
    }

    @Override
    public final void onSingleClick(View v) {
        super.onSingleClick(v);
        CodesEditor editor = this.editor;
        int defaultFlags = CodesEditor.defaultFlags;
        editor.getClass();
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.instance;
        boolean ignored = false;
        // Only the C toolchain's readiness is checked, even for C++ and Java files.
        // ToolPanelUpdateTask uses the same test to show or hide the format tool.
        boolean cReady = manager.isReady(CompilerLanguage.C);
        if (cReady) {
            CompilerLanguage lang = editor.currentLanguage;
            if (lang == CompilerLanguage.C || lang == CompilerLanguage.CPP || lang == CompilerLanguage.JAVA) {
                ignored = true;
            }
        }
        if (ignored) {
            String path = editor.getCurrentSelectedFilePath();
            if (FileUtils.isSourceFile(path)) {
                CodeAutoSaver contentAutoSaver = editor.contentAutoSaver;
                LaunchTask launchTask = new LaunchTask(6, editor, path);
                contentAutoSaver.getClass();
                DispatchRunnable dispatch = new DispatchRunnable(7, launchTask);
                // The work goes to the shared save executor instead of running inside the click
                // handler.
                CodeAutoSaver.saveExecutor.execute(dispatch);
            }
        }
    }
}
