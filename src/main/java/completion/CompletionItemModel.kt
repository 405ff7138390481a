/*
 * Adapts an LSP completion item to the app's BasicCompleteItem. The trimmed label is the name,
 * detail fills both detail and summary, and the numeric kind maps to a CompleteItemType.
 * selectPlaceholder lets subclasses select the text inside a bracket or quote pair after they
 * insert an item.
 */
package completion

import app.completion.BasicCompleteItem
import app.completion.CompleteItemType
import com.pelvimex.lspclient.bean.CompletionItem
import editor.view.CodeEditorView2

abstract class CompletionItemModel(
    var completionItem: CompletionItem
) : BasicCompleteItem() {

    override fun getPrefix(): String {
        return ""
    }

    override fun getDetail(): String {
        return completionItem.detail ?: ""
    }

    override fun getSummary(): String {
        return completionItem.detail ?: ""
    }

    override fun getName(): String {
        return completionItem.label.trim()
    }

    override fun getItemKind(): CompleteItemType {
        // Kinds not listed, including 1, fall back to TEXT.
        return when (completionItem.kind) {
            //构造函数
            4 -> CompleteItemType.CONSTRUCTION
            //函数
            2, 3 -> CompleteItemType.METHOD
            //变量
            6, 12 -> CompleteItemType.VARIABLE
            //字段
            5 -> CompleteItemType.FIELD
            //class,struct,enum
            7,
            11,
            13,
            22 -> CompleteItemType.CLASS
            //接口
            8 -> CompleteItemType.INTERFACE
            //关键字
            14 -> CompleteItemType.KEYWORD
            //代码片段
            15 -> CompleteItemType.SNIPPET
            //其他类型
            else -> CompleteItemType.TEXT
        }
    }

    fun selectPlaceholder(
        codeEditorView: CodeEditorView2,
        appliedSpan: Pair<Int, Int>,
        charSpan: Pair<Char, Char>
    ): Boolean {
        // Placeholder selection applies only to method, constructor and snippet kinds; every other
        // kind returns false at once.
        val itemKind = getItemKind()
        if (itemKind == CompleteItemType.METHOD
            || itemKind == CompleteItemType.CONSTRUCTION
            || itemKind == CompleteItemType.SNIPPET
        ) {
            val editable = codeEditorView.getEditableText() ?: return false
            val firstSp = charSpan.first
            val secondSp = charSpan.second
            // E.g. "foo(x)" inserted at 10 gives span (10, 16); '(' is found at 13 and ')' at 15,
            // so 14 to 15, the x, is selected. For "foo()", 14 < 14 fails and nothing is selected.
            // The closing char may also sit right at the span end, just past the inserted text.
            val firstPos = editable.indexOf(firstSp, appliedSpan.first)
            if (firstPos > -1 && firstPos < appliedSpan.second) {//发现存在括号
                val secondPos = editable.indexOf(secondSp, firstPos + 1)
                if (secondPos > -1 && secondPos <= appliedSpan.second && firstPos + 1 < secondPos) {
                    codeEditorView.setSelection(firstPos + 1, secondPos)
                    return true
                }
            }
        }
        return false
    }

}
