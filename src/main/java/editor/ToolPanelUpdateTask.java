/*
 * Shows or hides the format tool in the editor's tool panel. The tool is visible only when the C
 * toolchain is ready and the current language is C, C++ or Java. The panel adapter's items are
 * scanned for the format icon, and the matching item is updated and redrawn.
 */
package editor;

import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.log.Logger;
import tool.ToolItem;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.tool_bar.CodeEditorToolPanel;

import java.util.ArrayList;

public final class ToolPanelUpdateTask implements Runnable {
    public final CodesEditor editor;

    public ToolPanelUpdateTask(CodesEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        CodesEditor editor = this.editor;
        CodeEditorToolPanel toolPanel = editor.toolPanel;
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.instance;
        boolean cReady = manager.isReady(CompilerLanguage.C);
        boolean show = false;
        // This is the same test FormatClickListener requires before formatting, so the button's
        // visibility follows what a click on it needs.
        if (cReady) {
            CompilerLanguage lang = editor.currentLanguage;
            if (lang == CompilerLanguage.C || lang == CompilerLanguage.CPP || lang == CompilerLanguage.JAVA) {
                show = true;
            }
        }
        toolPanel.getClass();
        Logger.log("CodeEditorToolPanel", "showOrDismissSingleTool() called with: iconId = 2131165302, isShow = " + show);
        ArrayList data = toolPanel.adapter.data;
        // The linear scan stops at the first item with the format icon, so at most one item is
        // changed and notified. An empty list, or a list without that icon, is left untouched.
        int size = data.size();
        if (size > 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                ToolItem tool = (ToolItem) data.get(index);
                if (tool.iconResId == R.drawable.ic_code_format) {
                    tool.visible = show;
                    toolPanel.adapter.notifyItemChanged(index);
                    return;
                }
                if (next >= size) {
                    return;
                }
                index = next;
            }
        }
    }
}
