/*
 * Shows one CodeTemplate as a card: an enlarged black title, a row of tag chips and a horizontally
 * scrolling, syntax-highlighted code view. The constructor inflates the card layout, finds the
 * title and tag container inside it and appends the code view below them. setCodeTemplate then
 * fills all three, and nothing appears in the card until it has been called.
 */
package app.codetemplate

import android.content.Context
import android.graphics.Color
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.codeview.TagTextView
import highlight.BaseHighlighter
import highlight.CodeHighlighter
import highlight.PlainTextHighlighter
import cfamily.CHighlighter
import cfamily.CppHighlighter
import cylalix.JavaLanguage as JavaHighlighter
import lang.python.PythonLanguageConfig as PythonHighlighter
import app.interpreter.CompilerLanguage
import com.prinovik.cppcoding.R
import com.eldatia.basic.view.BasicTextView

class CodeTemplateCard(context: Context) : androidx.cardview.widget.CardView(context) {

  /**
   * Text view for code; its highlighter field remembers the highlighter applied to its text so the
   * next template can clear it.
   */
  class CodeEditText(context: Context) :
    BasicTextView(context, null, android.R.attr.textViewStyle) {

    @JvmField var highlighter: CodeHighlighter? = null

    init {
      addTextChangedListener(EditorTextListener(this))

      // 支持横向滚动
      setHorizontallyScrolling(true)

      // 关闭默认的字体行距间隔
      setIncludeFontPadding(false)
    }
  }

  private lateinit var titleView: BasicTextView

  private lateinit var tagsWrap: ViewGroup

  private lateinit var codesView: CodeEditText

  init {
    // Inflated without attaching so it can be added as the card's child on the next line.
    val contentView: ViewGroup = LayoutInflater.from(context)
        .inflate(R.layout.list_item_code_template_card, this, false) as LinearLayout
    addView(contentView)

    titleView = findViewById<BasicTextView>(R.id.code_template_card_title_view)!!
    titleView.setTextSize(COMPLEX_UNIT_PX, titleView.textSize * 1.2f)
    titleView.setTextColor(Color.BLACK)
    tagsWrap = findViewById<ViewGroup>(R.id.code_template_card_tags_wrap_view)!!

    codesView = CodeEditText(context)
    codesView.setBackgroundColor(Color.TRANSPARENT)
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    contentView.addView(codesView, FrameLayout.LayoutParams(-1, -2))
  }

  private fun createTagView(text: String): TagTextView {
    val tagView: TagTextView = TagTextView(context)
    tagView.text = text
    return tagView
  }

  fun setCodeTemplate(template: CodeTemplate) {
    titleView.text = template.title

    // Cleared first so a reused card does not keep chips from an earlier template; the first chip
    // reads built-in or custom.
    tagsWrap.removeAllViews()
    tagsWrap.addView(createTagView(if (template.builtin) "内置" else "自定义"))
    for (tag: String in template.tags) {
      tagsWrap.addView(createTagView(tag))
    }

    val codes = template.codes
    val language = template.language
    // EDITABLE makes editableText usable, which is what clearHighlight and applyHighlight receive.
    codesView.setText(codes, android.widget.TextView.BufferType.EDITABLE)

    // 按语言选择语法高亮, 与当前不同时替换
    val highlighter: BaseHighlighter = when (language) {
      CompilerLanguage.C -> CHighlighter()
      CompilerLanguage.CPP -> CppHighlighter()
      CompilerLanguage.PYTHON -> PythonHighlighter()
      CompilerLanguage.JAVA -> JavaHighlighter()
      else -> PlainTextHighlighter()
    }
    // A new highlighter is built on every call, so this check skips the swap only if the
    // highlighter classes define equality; otherwise the old one clears its highlighting before
    // the new one is applied.
    if (codesView.highlighter != highlighter) {
      // The cast is needed because the field is typed CodeHighlighter while clearHighlight is declared on
      // BaseHighlighter.
      codesView.highlighter?.let { (it as BaseHighlighter).clearHighlight(codesView.editableText) }
      codesView.highlighter = highlighter
      highlighter.applyHighlight(codesView.editableText)
    }
  }
}
