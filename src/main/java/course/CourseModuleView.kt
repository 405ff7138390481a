/*
 * Renders one course module in a list: a status view, a name and a collapsible chapter list. bind
 * fills the views from a ModuleInfo and reuses, adds or removes chapter child views so that their
 * count matches the chapters. A click on the status or name view flips isExpanded and toggles the
 * chapter list with a 300 ms animation. animListener shows or hides the margin views around the
 * list at the start and end of that animation, and both listeners read the moduleInfo set by the
 * last bind.
 */
package course

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import adapter.ItemViewBinder
import app.config.Dimens
import app.course.ModuleStatusMapper
import app.course.SectionType
import com.prinovik.cppcoding.R
import com.prinovik.vide.learn.course.ModuleInfo
import com.prinovik.vide.learn.course.SectionInfo
import com.prinovik.vide.learn.course.view.ChapterListView
import com.prinovik.vide.learn.course.view.ModuleNameView
import com.prinovik.vide.learn.course.view.ModuleStatusView
import com.prinovik.vide.learn.course.view.SingleSectionView
import com.eldatia.basic.view.animation.ViewAnimationWrapper
import app.widget.DebouncedClickListener
import anim.AnimatorEndListener
import kotlin.math.min

class CourseModuleView(context: Context) : ConstraintLayout(context), ItemViewBinder<Any> {

    val statusView: ModuleStatusView
    val nameView: ModuleNameView
    val chapterList: ChapterListView
    /**
     * Set by bind and read by both listeners; while it is null, clicks and animation callbacks do
     * nothing.
     */
    var moduleInfo: ModuleInfo? = null
    val topMarginView: View
    val bottomMarginView: View
    val animWrapper: ViewAnimationWrapper
    val animListener: AnimatorEndListener

    init {
        View.inflate(context, R.layout.view_course_module, this)
        statusView = findViewById(R.id.course_module_status_view)
        nameView = findViewById(R.id.course_module_name_view)
        chapterList = findViewById(R.id.course_chapter_show_view)
        topMarginView = findViewById(R.id.chapter_list_top_margin_view)
        bottomMarginView = findViewById(R.id.chapter_list_bottom_margin_view)
        animWrapper = ViewAnimationWrapper(chapterList, true)

        animListener = object : AnimatorEndListener() {
            override fun onAnimationEnd(animator: Animator) {
                moduleInfo?.let {
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE. At the end of the
                    // animation, margins are shown for a module that isn't fixed, hidden for a
                    // fixed expanded one, and left alone for a fixed collapsed one.
                    val visibility = if (!it.isFixed) {
                        0
                    } else if (it.isExpanded) {
                        8
                    } else {
                        return
                    }
                    topMarginView.visibility = visibility
                    bottomMarginView.visibility = visibility
                }
            }

            override fun onAnimationStart(animator: Animator) {
                moduleInfo?.let {
                    // The click flips isExpanded before the animation starts, so a fixed module
                    // being collapsed gets its margins back as soon as the animation begins.
                    if (it.isFixed && !it.isExpanded) {
                        topMarginView.visibility = 0
                        bottomMarginView.visibility = 0
                    }
                }
            }
        }

        val clickListener: View.OnClickListener = object : DebouncedClickListener(null) {
            override fun onDebouncedClick(v: View) {
                super.onDebouncedClick(v)
                moduleInfo?.let {
                    // A fixed module with no chapters ignores clicks.
                    if (!it.isFixed || it.chapters.isNotEmpty()) {
                        // A click during a running animation starts no new one and leaves
                        // isExpanded as it is.
                        if (animListener.animationEnded) {
                            it.isExpanded = !it.isExpanded
                            if (animWrapper.isShowing) {
                                // Children are walked from last to first, and each one writes its
                                // height into the shared
                                // SingleSectionView.heights[SectionType.LESSON]. The value left
                                // there is the height of the first section view in the last list
                                // that holds one.
                                for (sectionListView in chapterList.allSectionListView) {
                                    var index = sectionListView.childCount - 1
                                    while (index >= 0) {
                                        val singleSectionView =
                                            sectionListView.getChildAt(index)
                                        val view =
                                            if (singleSectionView is SingleSectionView) singleSectionView else null
                                        val section: SectionInfo? = view?.sectionInfo
                                        if (view != null && section != null) {
                                            SingleSectionView.heights[SectionType.LESSON] =
                                                view.height
                                            view.refresh()
                                        }
                                        --index
                                    }
                                }
                            }
                            animWrapper.toggleWithBottomTopAni(300, animListener)
                        }

                    }


                }


            }
        }
        statusView.setOnClickListener(clickListener)
        nameView.setOnClickListener(clickListener)
    }

    var chapterHeight: Int = 0

    override fun bind(data: Any?) {
        // A non-null value that is not a ModuleInfo throws ClassCastException; null clears
        // moduleInfo but leaves the views showing the previous module.
        moduleInfo = data as ModuleInfo?
        moduleInfo?.let {
            statusView.setLearnStatus(ModuleStatusMapper.statusOf(it))
            nameView.text = it.name
            chapterList.chapters = it.chapters

            val currentChapterCount = chapterList.childCount
            val newChapterCount = chapterList.chapters.size
            // Existing children are cast to SingleChapterView and rebound in place. E.g. 5
            // children and 3 chapters rebind 0 to 2 and then remove 4 and 3; 2 children and 4
            // chapters rebind 0 and 1 and add two new views.
            for (index in 0 until min(currentChapterCount, newChapterCount)) {
                val chapterView = chapterList.getChildAt(index) as SingleChapterView
                chapterView.bindChapter(chapterList.chapters[index])
            }
            if (currentChapterCount < newChapterCount) {
                for (index in currentChapterCount until newChapterCount) {
                    val chapterView = SingleChapterView(chapterList.context)
                    val layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    // Each new chapter view gets Dimens.chapterMargin above and below.
                    layoutParams.topMargin = Dimens.chapterMargin
                    layoutParams.bottomMargin = layoutParams.topMargin
                    chapterView.bindChapter(chapterList.chapters[index])
                    chapterList.addView(chapterView, layoutParams)
                }
            } else if (currentChapterCount > newChapterCount) {
                // Removal goes from the highest index down, so the indices still to be removed
                // stay valid.
                for (index in currentChapterCount - 1 downTo newChapterCount) {
                    chapterList.removeViewAt(index)
                }
            }
            // Margins are hidden for an empty module and shown again, as a new view has them, for a
            // module with chapters.
            if (it.chapters.isEmpty()) {
                topMarginView.visibility = 8
                bottomMarginView.visibility = 8
            } else {
                topMarginView.visibility = 0
                bottomMarginView.visibility = 0
            }


        }

    }

    override fun bindAt(position: Int, data: Any?) {
        // The position is ignored.
        bind(data)
    }

    override fun getItemView(): View {
        return this
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Stays 0 until a layout gives the chapter list a non-zero height; that height is then
        // kept, and later layouts don't update it.
        if (chapterHeight == 0) {
            chapterHeight = chapterList.height
        }

    }
}
