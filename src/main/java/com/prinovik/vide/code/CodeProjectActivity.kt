/*
 * Hosts a CodesEditor and wires it to app-wide state. initViews restores the saved text size,
 * hooks up the font-size and scroll listeners, sets the symbol panel from the
 * "need_show_symbol_panel" setting and registers the activity for template changes. A template
 * change creates a new project from the template's code and language. The result then goes,
 * together with the editor, to a task run on the main thread. onDestroy unregisters the setting
 * and template listeners before releasing the editor, so it relies on initViews having run.
 */
package com.prinovik.vide.code

import android.os.Bundle
import android.view.ViewGroup
import app.base.BasicCommonActivity
import app.codeproject.CodeProjectManager
import app.codetemplate.CodeTemplate
import app.codetemplate.TemplateListenerRegistry
import app.codetemplate.TemplateListenerRegistry.TemplateListener
import app.editor.listener.CodeEditorScrollListener
import app.editor.listener.CodesEditorFocusListener
import com.prinovik.cppcoding.R
import com.prinovik.vide.view.code_editor.CodeEditorDataSaver
import com.prinovik.vide.view.code_editor.CodesEditor
import editor.ProjectCreateResultTask
import keyvalue.SettingChangeListener
import app.settings.AppSettings
import app.util.CommonUtils

class CodeProjectActivity : BasicCommonActivity(), TemplateListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_code_project
    }

    /**
     * Held in a field so that the instance registered in initViews is the same one unregistered in
     * onDestroy.
     */
    val symbolPanelListener = SymbolPanelListener()
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        window.decorView.addOnLayoutChangeListener(CodesEditorFocusListener(this))
        // Throws a NullPointerException if the layout has no view with this id.
        codesEditor = (window.decorView as ViewGroup).findViewById(R.id.activity_code_project_code_editor)!!
        codesEditor.needDefaultMenuView = true
        CodeEditorDataSaver.Holder.INSTANCE.also { saver ->
            saver.getLastEditorTextSize().let {
                // A stored size of zero or less, such as when nothing has been saved yet, leaves
                // the editor's own default size.
                if (it > 0) {
                    codesEditor.codeTextSizePx = it.toFloat()
                }
            }
            // The saver listens on the font-size bus, so size changes reach the same object that
            // supplies the restored size.
            codesEditor.fontSizeBus.addListener(saver)
        }
        codesEditor.itemMovedBus.addListener(CodeEditorScrollListener())
        // A missing setting counts as false, so the panel stays hidden until the setting is turned
        // on.
        AppSettings.settingsStore.run { codesEditor.needSymbolBoardView = getBooleanValue("need_show_symbol_panel", false) }
        symbolPanelListener
            .let { AppSettings.settingsStore.registerSettingChangeListener("need_show_symbol_panel", it) }
        TemplateListenerRegistry.INSTANCE.addListener(this)
    }

    override fun onDestroy() {
        symbolPanelListener
            .let { AppSettings.settingsStore.unregisterSettingChangeListener("need_show_symbol_panel", it) }
        TemplateListenerRegistry.INSTANCE.removeListener(this)
        codesEditor.release()
        super.onDestroy()
    }
    /**
     * Declared inner so it can reach the activity's editor; it ignores any new value that is not a
     * Boolean.
     */
    inner class SymbolPanelListener : SettingChangeListener {
        override fun onSettingChanged(oldValue: Any, newValue: Any) {
            if (newValue is Boolean) {
                codesEditor.needSymbolBoardView = newValue
            }
        }
    }

    override fun onResume() {
        super.onResume()
        codesEditor.requestFocus()
    }

    override fun onTemplateChanged(codeTemplate: CodeTemplate) {
        val projectCodes = codeTemplate.codes
        val projectLanguage = codeTemplate.language
        val projectName = CodeProjectManager.nextCodeFileName(projectLanguage)
        // The generated name is passed as both name arguments, and a template with no code gives a
        // project with empty content.
        val projectCreateResult = CodeProjectManager.projectStore.createProject(
            projectLanguage, projectName, projectName, projectCodes ?: ""
        )
        val resultTask = ProjectCreateResultTask(
            codesEditor,
            projectCreateResult.mask == 0,
            projectCreateResult, true
        )
        CommonUtils.runOnMainThread(resultTask)
    }
    /**
     * Assigned in initViews; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var codesEditor: CodesEditor

    companion object {
        const val defaultCode = 0
    }
}
