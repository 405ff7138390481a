/*
 * Base bottom dialog that puts a subclass's content under an optional title. createContentView
 * inflates a shared frame, enlarges the title text by 1.2x, fills it from the overridable title
 * property and then adds the view from the two-argument createContentView to the same wrapper,
 * stretched to fill it. Background colour and corner radius come from app resources.
 */
package app.dialog

import android.os.Bundle
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.Dimens
import app.res.ResourceUtils
import com.prinovik.cppcoding.R
import com.eldatia.basic.view.BasicTextView

abstract class CommonTitleDialog : BottomDialogFragment() {

  private var titleView: BasicTextView? = null

  override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                 savedInstanceState: Bundle?): View {
    val rootView: ViewGroup = inflater.inflate(
        R.layout.fragment_common_title_dialog, container, false) as ViewGroup

    // Both the title lookup and the subclass content use this wrapper, not the root.
    val innerWrapper = rootView.findViewById<ViewGroup>(R.id.content_view_wrapper_layout)

    // 尝试初始化 titleView, 并放大标题字号
    titleView = innerWrapper.findViewById<BasicTextView>(R.id.fragment_dialog_title_view)
        ?.also { textView ->
          textView.setTextSize(COMPLEX_UNIT_PX, textView.textSize * 1.2f)
        }

    // 获取子 class 中的 titleView 文本
    val title = title
    titleView?.also { textView ->
      textView.text = title
      // An empty title is GONE rather than invisible, so it takes no space above the content.
      textView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
    }

    // 创建并添加 innerContent 到 innerWrapper
    val innerContent = createContentView(inflater, container)
    val width = ViewGroup.LayoutParams.MATCH_PARENT
    val height = ViewGroup.LayoutParams.MATCH_PARENT
    innerWrapper.addView(innerContent, ViewGroup.LayoutParams(width, height))

    return rootView
  }

  // 子 class 可以重载这个方法以提供标题, 为空时隐藏标题
  protected open val title: String
    protected get() = ""

  /**
   * 实现此方法创建并返回 innerContent
   */
  abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View

  override fun getBackgroundColor(): Int = ResourceUtils.getColor(R.color.page_background_color)

  override fun getCornerRadius(): Int = Dimens.cornerRadius
}
