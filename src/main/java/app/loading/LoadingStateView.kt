/*
 * Manages a frame view that shows either a centered circular progress panel or a full-size failure
 * message, never both at once. The init block builds both children, with the panel visible and the
 * message hidden. showProgress, showLoadFailure and hideAllViews then switch their visibility.
 * setProgress updates the bar and its text while loading, and the reload listener is stored for
 * the caller.
 */
package app.loading

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.config.Dimens
import app.res.ResourceUtils
import com.prinovik.cppcoding.R
import java.util.Locale

class LoadingStateView @JvmOverloads constructor(
    context: Context,
    defStyle: Int = 0
) : FrameLayout(context, null, 0, 0), PageLoaderView {

    @JvmField var reloadListener: ReloadListener? = null
    private lateinit var progressLayout: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var tipView : TextView

    /**
     * Used as the bar's max, so progress values act as percentages: setProgress(45) fills 45 of
     * 100.
     */
    private val maxProgress = 100

    init {
        // Inflated with a null root, so the layout's own root params are dropped and the centered
        // wrap-content params below are used instead.
        progressLayout = LayoutInflater.from(context).inflate(R.layout.circle_progress_bar, null) as LinearLayout
        progressBar = progressLayout.findViewById(R.id.basic_circle_progress_bar)!!
        progressText = progressLayout.findViewById(R.id.tv_basic_circle_progress_show)!!
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        addView(progressLayout, params)

        // Fills the whole frame so its centered text and click area cover the view.
        tipView = TextView(context)
        tipView.visibility = View.GONE
        tipView.gravity = Gravity.CENTER
        // A tap anywhere on the failure message goes to a ReloadClickListener built around this
        // view.
        tipView.setOnClickListener(ReloadClickListener(this@LoadingStateView))
        val tipParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        tipParams.gravity = Gravity.CENTER
        addView(tipView, tipParams)
    }

    override fun showTips(loadTips: CharSequence) {
    }

    /**
     * Each of the four failure types picks its own message text. The spinner panel is then swapped
     * out for the message.
     */
    override fun showLoadFailure(loadFailedType: LoadFailedType) {
        when (loadFailedType) {
            LoadFailedType.NETWORK_NOT_AVAILABLE -> tipView.text = ResourceUtils.getString(R.string.load_failed_network_not_available_tips)

            LoadFailedType.DATA_ERROR -> tipView.text = ResourceUtils.getString(R.string.load_failed_data_error_tips)

            LoadFailedType.EMPTY_DATA -> tipView.text = Dimens.getString(R.string.load_failed_data_empty_tips)

            LoadFailedType.CONNECT_TIMEOUT -> tipView.text = ResourceUtils.getString(R.string.connect_timeout_tip)
        }

        progressLayout.visibility = View.GONE
        tipView.visibility = View.VISIBLE
    }

    override fun setProgress(progress: Int) {
        // ProgressBar clamps to 0..max, but the text below is formatted from the raw value, so
        // out-of-range input can show a different number.
        progressBar.progress = progress
        val format = ResourceUtils.getString(R.string.progress_percent_tip_text_format)
        var text = ""
        try {
            // A fixed locale keeps the number formatting the same whatever the device locale is.
            text = String.format(Locale.CHINA, format, progress)
        } catch (e: Exception) {
            // An invalid format leaves the text empty
        }
        progressText.text = text
    }

    override fun setTotalSize(size: Long) {
    }

    override fun clearTips() {
    }

    override fun showProgress(loadingTips: LoadingTips) {
        // Resets the value and text before showing the panel, so a previous load's percentage is
        // not shown again.
        progressBar.progress = 0
        progressText.text = ""
        progressBar.max = maxProgress
        progressLayout.visibility = View.VISIBLE
        tipView.visibility = View.GONE
    }

    /**
     * Both children become GONE, leaving the frame empty while it stays in its parent.
     */
    override fun hideAllViews(delay: Long) {
        progressLayout.visibility = View.GONE
        tipView.visibility = View.GONE
    }

    override fun getViewComponent(): View {
        return this@LoadingStateView
    }

    override fun setOnReloadListener(listener: ReloadListener) {
        this@LoadingStateView.reloadListener = listener
    }
}
