/*
 * Applies an LSP completion item to the code editor. applyEdits gathers the main and additional
 * edits and writes each one through applyTextEdit. It then puts the caret after the main insertion
 * and may select a placeholder inside it with selectPlaceholder from the base class.
 */
package completion

import com.pelvimex.lspclient.bean.CompletionItem
import com.pelvimex.lspclient.bean.Range
import com.pelvimex.lspclient.bean.TextEdit
import editor.view.CodeEditorView2
import java.util.LinkedList

/**
 * 具体的补全条目，负责[CompletionItem]中[TextEdit]的应用
 */
class CompletionApplier(completeItem: CompletionItem) : CompletionItemModel(completeItem) {

    /**
     * Drops one leading bullet from the shown label; a null from the base class stays null.
     */
    override fun getDisplayText(): String? {
        val displayText = super.getDisplayText()
            ?: return null
        //text如果是以小圆点•开头，去除之
        return if (displayText.startsWith("•")) {
            displayText.substring(1)
        } else {
            displayText
        }
    }

    override fun applyEdits(codeEditorView: CodeEditorView2) {
        val textEdits = LinkedList<TextEdit>()
        // The main edit goes first, then the additional ones; an item with neither changes
        // nothing.
        completionItem.textEdit?.let { textEdits.add(it) }
        completionItem.additionalTextEdits?.let {
            if (it.isNotEmpty()) {
                textEdits.addAll(completionItem.additionalTextEdits)
            }
        }
        if (textEdits.isEmpty()) {
            return
        }
        //多条编辑时先排序
        val sortedTextEdits =
            if (textEdits.size > 1) textEdits.sortedWith(EditOrderComparator()) else textEdits
        // EditOrderComparator sorts only when there are two or more edits; inside the loop the
        // main edit is recognised by equality with completionItem.textEdit.
        sortedTextEdits.forEach { textEdit ->
            if (textEdit == completionItem.textEdit) {//主改变就需要去处理占位符
                // Kind 1, which getItemKind maps to TEXT, inserts newText; other kinds insert the
                // trimmed label, and kind 14 (KEYWORD) gets a trailing space.
                val range = textEdit.range
                //文本类型直接使用newText，其他使用label
                var newText =
                    if (completionItem.kind == 1) {
                        textEdit.newText
                    } else {
                        completionItem.label.trim()
                    }
                //关键字后追加空格
                if (completionItem.kind == 14) {
                    newText += " "
                }
                val appliedSpan = applyTextEdit(codeEditorView, range, newText)
                // A rejected range returns from applyEdits, so edits still left in the sorted
                // order are not applied.
                if (appliedSpan.first < 0 || appliedSpan.second < 0) {
                    return
                }
                //光标移动到插入文本末尾
                codeEditorView.setSelection(appliedSpan.second)
                // Angle brackets are tried first, then parentheses, then quotes. The first pair
                // that selects text ends work on the main edit; if none does, the caret stays at
                // the end of the insertion.
                if (selectPlaceholder(codeEditorView, appliedSpan, Pair('<', '>'))) {
                    return@forEach
                }
                if (selectPlaceholder(codeEditorView, appliedSpan, Pair('(', ')'))) {
                    return@forEach
                }
                if (selectPlaceholder(codeEditorView, appliedSpan, Pair('"', '"'))) {
                    return@forEach
                }
            } else {//非主则直接应用
                applyTextEdit(codeEditorView, textEdit.range, textEdit.newText)
            }
        }
    }


    /**
     * 将一个[TextEdit]应用到[CodeEditorView2]中
     *
     * @return the replaced span on success, otherwise (-1, -1)
     */
    fun applyTextEdit(
        codeEditorView: CodeEditorView2,
        range: Range,
        newText: String
    ): Pair<Int, Int> {
        val text = if (newText.startsWith("•")) {
            newText.substring(1)
        } else {
            newText
        }
        val start = range.start
        val end = range.end

        val startIndex = codeEditorView.offsetOfLineColumn(start.line, start.character)
        val endIndex = codeEditorView.offsetOfLineColumn(end.line, end.character)

        // A negative end with a non-negative start also fails here, through the start > end test.
        if (startIndex > endIndex || startIndex < 0) {
            return Pair(-1, -1)
        }
        codeEditorView.replaceText(text, startIndex, endIndex)
        // E.g. offsets 4 to 7 replaced by "print" return (4, 9).
        return Pair(startIndex, startIndex + text.length)
    }
}
