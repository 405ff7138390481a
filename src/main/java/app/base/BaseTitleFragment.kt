/*
 * Builds a fragment view from a shared title-bar layout. It inflates that layout, lets the
 * subclass configure the bar, and then appends the subclass content as the root's last child.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prinovik.cppcoding.R

abstract class BaseTitleFragment : BasicCommonFragment() {
  final override fun createContentView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val rootView = inflater.inflate(
        R.layout.activity_fragment_bastic_title, container, false) as ViewGroup
    // The subclass sets up the title bar before its content view is created or added.
    setupTitleBar(TitleBarHelper(this, rootView))

    val contentView = createContentView(inflater, rootView)
    if (contentView != null) {
      rootView.addView(contentView)
      this.contentView = contentView
    }
    return rootView
  }

  /**
   * Returns the stored subclass content rather than the inflated root, or null when the subclass
   * made none.
   */
  final override fun wrapView(createdView: View): View? {
    return contentView
  }

  protected abstract fun createContentView(inflater: LayoutInflater,
                                           container: ViewGroup): View?

  protected abstract fun setupTitleBar(titleBarHelper: TitleBarHelper?)

  private var contentView: View? = null
}
