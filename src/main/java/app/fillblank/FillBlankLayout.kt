/*
 * Shows a text containing blank spans, with answer chips laid out in rows beneath it. Clicking a
 * free chip animates it onto the first unclaimed blank, then pads that blank with spaces to the
 * chip's width. Clicking a placed chip resets its blank to blankLength * 2 spaces and animates the
 * chip back. spanToView records which chip sits in which blank, and both the click handler and
 * getUserAnswer read it. Every text edit fires the watcher, which moves each placed chip to its
 * blank's new position and then reports the answers.
 */
package app.fillblank

import android.content.Context
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import app.config.Dimens
import app.course.card.UserAnswerView
import app.course.card.ValueListener
import app.metrics.BlankMetrics
import app.text.SimpleTextWatcher
import app.res.ResourceUtils
import app.widget.DebouncedClickListener
import com.prinovik.cppcoding.R
import com.eldatia.basic.view.BasicTextView
import kotlin.math.ceil
import kotlin.math.max

class FillBlankLayout(context: Context) : ViewGroup(context), UserAnswerView<List<String>> {
    /**
     * Spaces per half of an emptied blank: a blank that a chip leaves is refilled with blankLength
     * * 2 = 10 spaces.
     */
    private val blankLength = 5
    /**
     * Blank order here fixes both which blank a chip claims next and the order of the answer list.
     */
    private val blanks = ArrayList<BlankSpan>()
    private val textShowView = BasicTextView(context)
    private val metrics = BlankMetrics(textShowView.paint.fontMetricsInt)
    private val blankViews = ArrayList<BlankItemView>()
    /**
     * Maps each claimed blank to the chip shown over it; a blank with no entry is free.
     */
    private val spanToView = LinkedHashMap<BlankSpan, BlankItemView>()

    init {
        textShowView.setTextIsSelectable(false)
        // Right padding is zero, so chips can reach the view's full measured width before
        // wrapping.
        Dimens.blankPadding.let { setPadding(it, it, 0, it) }
        addView(textShowView, ViewGroup.MarginLayoutParams(-2, -2).apply {
            bottomMargin = Dimens.blankBottomMargin
        })
        // Replacing a blank's spaces reflows the text, so this watcher re-anchors chips after each
        // such edit.
        textShowView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)

                // Only chips whose blankSpan is set are moved; freed chips are left to their own
                // return animation.
                blankViews.forEach { blankItemView ->
                    textShowView.editableText?.let { editable ->
                        blankItemView.blankSpan?.let { span ->
                            computeBlankInfo(span, editable).run {
                                // Any -1 means the span is gone or the text has no layout yet, so
                                // the chip keeps its current translation.
                                if (spanStart > -1 && spanEnd > -1 && offsetX > -1 && offsetY > -1) {
                                    // The translation is absolute: the blank's position in this
                                    // view minus the chip's laid-out left edge.
                                    blankItemView.translationX = (textShowView.left + offsetX - blankItemView.left).toFloat()
                                    blankItemView.translationY = (textShowView.top + offsetY - blankItemView.top).toFloat()
                                }
                            }
                        }
                    }
                }

                // Fires after every text change, including the padding edit that ends a fill
                // animation.
                userAnswerListener?.onChanged(getUserAnswer())
            }
        })
    }

    /**
     * Returns the first blank in list order with no chip, or null when all are claimed or the text
     * is not editable.
     */
    private fun getFirstVisibleBlankInfo(): BlankInfo? = textShowView.editableText?.let{ editable ->
        blanks.find{ null == spanToView[it] }?.run{ computeBlankInfo(this, editable) }
    }

    /**
     * Finds where a span starts on screen: the X offset is the line's left edge plus the measured
     * width of the text from line start up to spanStart. The Y offset is that line's top. Offsets
     * stay -1 when the span is missing or no layout exists.
     */
    fun computeBlankInfo(blank: BlankSpan, editable: Editable): BlankInfo = BlankInfo().apply {
        this.blank = blank

        spanStart = editable.getSpanStart(blank)
        spanEnd = editable.getSpanEnd(blank)

        val lineNum = spanEnd
        val charNum = spanStart
        if (charNum >= 0 && lineNum >= 0) {
            val layout: Layout? = textShowView.layout
            val editable: Editable? = textShowView.editableText

            var (a, b) = if (null != layout && null != editable) {
                val line = layout.getLineForOffset(charNum)
                val lineStart = layout.getLineStart(line)
                // Example: a line starting at offset 20 with the span at 26 adds the width of
                // those 6 characters. A span at the line start adds 0.
                Pair(
                    (layout.getLineLeft(line) + if (lineStart < charNum) Layout.getDesiredWidth(
                        editable.subSequence(lineStart, charNum),
                        textShowView.paint
                    ) else 0f).toInt(), layout.getLineTop(line)
                )
            } else Pair(-1, -1)
            if (a >= 0 && b >= 0) {
                offsetX = a
                offsetY = b
            }
        }
    }

    /**
     * Margin params by default keep the MarginLayoutParams cast in onMeasure valid for children
     * added without params.
     */
    override fun generateDefaultLayoutParams() =
        ViewGroup.MarginLayoutParams(-2, -2)

    // Children are laid out in onMeasure.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    /**
     * Positions children here as well as measuring them, because the final size depends on how the
     * chips wrap.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount
        if (count > 0) for (i in 0 until count) measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0)

        // Sets the base measured size that the content extents below can only enlarge.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var maxWidth = measuredWidth
        var maxHeight = measuredHeight
        var x = paddingLeft
        var y = paddingTop

        val layoutCount = childCount
        // Captures the size set by super.onMeasure; it shadows the property for the row-wrap test.
        val measuredWidth = measuredWidth

        // Top of the current row and lowest bottom edge (with margin) so far.
        var lineTop = y
        var lineBottom = 0
        if (layoutCount > 0) for (i in 0 until layoutCount) {
            val child = getChildAt(i)
            val mp = child.layoutParams as MarginLayoutParams

            var l = x + mp.leftMargin
            var r = l + child.measuredWidth
            var b = y + child.measuredHeight
            // The text view always starts at the top-left, and the first chip row begins below its
            // bottom margin.
            if (child == textShowView) {
                l = x + mp.leftMargin
                y += mp.topMargin
                r = l + child.measuredWidth
                b = y + child.measuredHeight
                child.layout(l, y, r, b)
                x = paddingLeft
                lineTop = b + mp.bottomMargin
            } else {
                // Wraps when the chip would pass the width. Example: width 300, x = 250, chip 80
                // wide gives r = 330, so the chip moves to paddingLeft on a new row.
                if (r > measuredWidth) {
                    l = paddingLeft + mp.leftMargin
                    // The new row starts below the lowest bottom seen so far.
                    lineTop = max(lineBottom, b + mp.bottomMargin)
                    r = l + child.measuredWidth
                }
                y = lineTop + mp.topMargin
                b = y + child.measuredHeight
                child.layout(l, y, r, b)
                x = r + mp.rightMargin
            }

            lineBottom = max(b + mp.bottomMargin, lineBottom)
            maxWidth = max(maxWidth, r + mp.rightMargin + paddingRight)
            maxHeight = max(maxHeight, lineBottom + paddingBottom)
        }

        // An EXACTLY spec keeps its size, while other modes grow to fit the placed children.
        setMeasuredDimension(
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) measuredWidth else maxWidth,
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) measuredHeight else maxHeight
        )
    }

    private var userAnswerListener: ValueListener<List<String>>? = null

    /**
     * Gives one entry per blank in list order, with an empty string for a blank that has no chip.
     */
    override fun getUserAnswer(): List<String> = ArrayList<String>().also { list ->
        blanks.forEach{
            list.add(spanToView[it]?.textString.orEmpty())
        }
    }

    override fun setUserAnswerChangedListener(userAnswerChangedListener: ValueListener<List<String>>) {
        userAnswerListener = userAnswerChangedListener
    }

    /**
     * Marks a blank inside the text; each instance is a distinct map key and span object.
     */
    class BlankSpan : BackgroundColorSpan(ResourceUtils.getColor(R.color.course_select_fill_problem_blank_background_color))

    /**
     * Holds -1 in every field until computeBlankInfo finds the span and its position.
     */
    class BlankInfo {
        var blank: BlankSpan? = null
        var spanStart = -1
        var spanEnd = -1
        var offsetX = -1
        var offsetY = -1
    }

    /**
     * An answer chip that moves between its row position and a blank through translation only, so
     * its layout slot never changes.
     */
    private inner class BlankItemView(context: Context) : BasicTextView(context) {
        val originalTextColor = currentTextColor
        private val maxLines = 1
        /**
         * Set true when an animation starts and false when it ends; clicks are ignored while it is
         * true.
         */
        var filled = false
        var blankSpan: BlankSpan? = null

        init {
            includeFontPadding = false
            setTextColor(originalTextColor)
            background = ResourceUtils.getDrawable(R.drawable.course_select_fill_problem_item_background)
            Dimens.blankItemPadding.let { setPadding(it, it, it, it) }
            setOnClickListener(object : DebouncedClickListener(null) {
                override fun onDebouncedClick(v: View) {
                    super.onDebouncedClick(v)
                    // Ignores clicks while this chip is still animating.
                    if (filled) return
                    val blankSpan = blankSpan
                    if (null != blankSpan) {
                        textShowView.editableText?.let { editable ->
                            this@BlankItemView.blankSpan = null

                            // The chip is unlinked before the text edit, so the watcher triggered
                            // by replace skips it and the reported answer for that blank is empty.
                            spanToView.remove(blankSpan)

                            editable.getSpanStart(blankSpan).also { start ->
                                editable.getSpanEnd(blankSpan).also { end ->
                                    if (start > -1 && end > -1) {
                                        " ".repeat(blankLength * 2).run {
                                            editable.replace(start, end, this)
                                            // The span is set again over the inserted spaces so it
                                            // covers exactly the new blank.
                                            editable.setSpan(blankSpan, start, start + this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        }
                                    }
                                }
                            }
                        }
                        // Slides the chip back to its row slot by clearing its translation.
                        animate()
                            .translationX(0f)
                            .translationY(0f)
                            .setDuration(400)
                            .withEndAction { filled = false }
                            .start()
                        setTextColor(originalTextColor)
                        background = ResourceUtils.getDrawable(R.drawable.course_select_fill_problem_item_background)
                        filled = true
                    }
                    else getFirstVisibleBlankInfo()?.run{
                        // This returns from the click handler when the blank has no span, leaving
                        // the chip unlinked.
                        val target = blank ?: return
                        this@BlankItemView.blankSpan = target
                        // The blank is claimed before the animation ends, so another click cannot
                        // pick the same blank.
                        spanToView[target] = this@BlankItemView
                        val x = textShowView.left + offsetX - left
                        val y = textShowView.top + offsetY - top
                        // The move is relative to the chip's current translation, which is zero
                        // while the chip sits in its row.
                        animate()
                            .translationXBy(x.toFloat())
                            .translationYBy(y.toFloat())
                            .setDuration(400)
                            .withEndAction{
                                // Widen the blank to the item's width so the following text makes room for it.
                                val editable = textShowView.editableText
                                val start = editable?.getSpanStart(target) ?: -1
                                val end = editable?.getSpanEnd(target) ?: -1
                                val spaceWidth = textShowView.paint.measureText(" ")
                                if (editable != null && start > -1 && end > -1 && spaceWidth > 0f) {
                                    " ".repeat(ceil(width / spaceWidth).toInt()).run {
                                        editable.replace(start, end, this)
                                        editable.setSpan(target, start, start + this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                }
                                // Clears the busy flag only after the blank has been padded.
                                filled = false
                            }
                            .start()
                        setTextColor(originalTextColor)
                        background = ResourceUtils.getDrawable(R.drawable.course_select_fill_problem_item_background)
                        filled = true
                    }
                }
            })
        }
    }
}
