/*
 * Hides the course progress views when the list scrolls down and shows them again when an upward
 * scroll reaches the top, each with a 300 ms animation.
 */
package course

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinovik.vide.learn.course.view.CourseView

class CourseScrollListener(val courseView: CourseView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) {
            val progressView = courseView.progressView
            progressView.scaleView.dismissWithEndBottomScaleAnimation(300)
            progressView.slideView.dismissWithBottomToTopAnimation(300, null)
        } else {
            // The cast throws unless the list uses a LinearLayoutManager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItem: Int = layoutManager.findFirstVisibleItemPosition()
            val paddingTop: Int = recyclerView.paddingTop
            // && binds before ||. The list counts as at the top when item 0 is first and its top
            // is at or below the top padding, when item 0's view isn't found, or when no item is
            // visible (-1).
            if (firstVisibleItem == 0 && (layoutManager.findViewByPosition(0)?.top ?: paddingTop) >= paddingTop
                || firstVisibleItem < 0
            ) {
                val progressView = courseView.progressView
                progressView.scaleView.showWithEndBottomScaleAnimation(300)
                progressView.slideView.showWithTopToBottomAnimation(300, null)
            }
        }
    }
}
