package app.completion

import android.text.TextUtils
import completion.RecentWordItem as WordBean
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class RecentWordFilter(
    private val maxOffset: Int,
    private val sourceText: String,
    private val lowerBound: Ref.IntRef,
    private val upperBound: Ref.IntRef,
    private val keyword: String,
) : Lambda<Boolean>(1), (WordBean) -> Boolean {
    // True when the recent word is out of range, no longer matches the text, or lies inside the bounds and occurs in the keyword.
    override fun invoke(recentWordBean: WordBean): Boolean {
        // The range checks come first, so substring is reached only with startIndex >= 0 and
        // endIndex <= maxOffset. && binds tighter than ||, so bounds and keyword form one
        // alternative.
        return recentWordBean.run { endIndex > maxOffset || startIndex < 0 || !TextUtils.equals(wordName, sourceText.substring(startIndex, endIndex))
            || lowerBound.element <= startIndex && upperBound.element >= endIndex && keyword.indexOf(wordName) != -1 }
    }
}
