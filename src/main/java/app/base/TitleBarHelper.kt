/*
 * Wires the views of the shared title-bar layout for either a title activity or a title fragment.
 * Each constructor stores its owner and root view, then initViews looks up the quit button, title
 * text, two menu containers and divider by id. The quit button sends a back press to whichever
 * owner was given. The title switches between two RelativeLayout placements, and the primary menu
 * list is exposed both raw and cast, together with its container.
 */
package app.base

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.config.Dimens
import app.widget.DebouncedClickListener
import com.prinovik.cppcoding.R
import com.eldatia.basic.view.BasicImageView
import com.eldatia.basic.view.BasicTextView
import com.eldatia.basic.view.DivideLineView
import com.eldatia.basic.view.HorizontalLinearLayout

class TitleBarHelper {
  private val rootView: View
  private var activity: BasicTitleActivity? = null
  private var fragment: BaseTitleFragment? = null

  lateinit var quitView: BasicImageView
  fun getTitleView(): BasicTextView = titleView
  private lateinit var titleView: BasicTextView
  // 1: next to the quit button, 2: centered in the parent
  private var titlePosition: Int = 1

  /**
   * items returns this same list, not a copy, cast to a list of TitleMenuItemInfo.
   */
  val primaryMenuItems = ArrayList<Any>()
  @JvmField val secondaryMenuItems = ArrayList<Any>()
  private lateinit var primaryMenuWrapper: HorizontalLinearLayout
  /** The primary menu's items and the layout their buttons go in, as the pages bind them. */
  @Suppress("UNCHECKED_CAST")
  val items: ArrayList<titlemenu.TitleMenuItemInfo> get() = primaryMenuItems as ArrayList<titlemenu.TitleMenuItemInfo>
  val firstaryMenuWrapper: HorizontalLinearLayout get() = primaryMenuWrapper
  val activityFragmentTitleBar: View get() = rootView
  private lateinit var secondaryMenuWrapper: FrameLayout
  private lateinit var titleDivideLine: DivideLineView

  constructor(activity: BasicTitleActivity, rootView: ViewGroup) {
    this.activity = activity
    this.rootView = rootView
    initViews()
  }

  constructor(fragment: BaseTitleFragment, rootView: ViewGroup) {
    this.fragment = fragment
    this.rootView = rootView
    initViews()
  }

  private fun initViews() {
    quitView = rootView.findViewById(R.id.basic_title_activity_fragment_quit_view)
    quitView.setOnClickListener(object : DebouncedClickListener(null) {
      override fun onClick(v: View) {
        super.onClick(v)

        // The activity constructor sets only activity and the fragment constructor sets only
        // fragment, so one branch applies. Nothing happens if the fragment has no activity.
        activity?.onBackPressed() ?: fragment?.activity?.onBackPressed()
      }
    })
    titleView = rootView.findViewById(R.id.basic_title_activity_fragment_title_view)
    // Scales the inflated pixel size by 1.3, so 20px becomes 26px. It runs once for each helper.
    titleView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        titleView.textSize * 1.3f)
    // titlePosition already starts at 1, so this call returns at once and the layout's own params
    // stay in effect.
    setTitlePosition(1)
    setTitle("")

    primaryMenuWrapper =
        rootView.findViewById(R.id.basic_title_activity_fragment_firstary_menu_wrapper)
    secondaryMenuWrapper =
        rootView.findViewById(R.id.basic_title_activity_secondary_menu_wrapper)
    titleDivideLine = rootView.findViewById(R.id.basic_title_activity_title_divide_line)
    titleDivideLine.setVisibility(View.VISIBLE)
  }

  fun showQuitView() {
    quitView.setVisibility(View.VISIBLE)
  }

  fun setTitle(title: String) {
    titleView.text = title
  }

  fun setTitlePosition(titlePosition: Int) {
    if (this.titlePosition == titlePosition) return
    val layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
    // Value 2 centers the title. Any other value, not only 1, anchors it after the quit button
    // with common margins.
    if (titlePosition == 2) {
      layoutParams.alignWithParent = true

      // Clears the anchor after the quit button and its margins so centering uses the whole bar.
      layoutParams.removeRule(RelativeLayout.END_OF)
      layoutParams.setMarginStart(0)
      layoutParams.setMarginEnd(0)
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
    } else {
      layoutParams.alignWithParent = false

      layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
      layoutParams.addRule(RelativeLayout.END_OF, R.id.basic_title_activity_fragment_quit_view)
      layoutParams.setMarginStart(Dimens.commonMargin)
      layoutParams.setMarginEnd(Dimens.commonMargin)
    }
    // Stored only after the params change, so the early return compares against the layout
    // actually applied.
    this.titlePosition = titlePosition
  }
}
