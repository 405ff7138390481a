/*
 * Shows a fill-in-the-blank problem as editable spannable text in which each blank is a clickable
 * run of padding spaces, with a hidden single-line edit field laid over whichever blank is tapped.
 * setProblem builds the text and the ordered BlankSpan list. A BlankSpan click positions the edit
 * field through showInputAt. AnswerWatcher copies each edit into the blank's inner range, posts a
 * TaskRunnable (case 0) to re-place the field, and reports getUserAnswerList to the listener.
 * AnswerChecker, installed on the problem, reads the blank texts back and colours them with
 * ResultSpans that clearResultSpans removes; activeBlank, blanks, resultSpans and the watcher's
 * watching flag are the state these paths share.
 */
package app.fillblank;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.course.card.UserAnswerView;
import app.course.card.ValueListener;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.metadata.BaseProblemMetadata;
import com.prinovik.vide.learn.course.metadata.FillBlankProblem;
import com.eldatia.basic.view.BasicEditText;
import com.eldatia.basic.view.BasicTextView;

import app.config.Dimens;

import app.text.SimpleTextWatcher;

import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.Logger;

import kotlin.text.StringsKt;

import app.res.ResourceUtils;

import style.LineHeightSpan;

import app.util.SystemServiceUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Holds a text view and an input field stacked in one FrameLayout; both use zero padding and no
 * font padding, so offsets measured in the text view's layout line up with the overlaid field.
 */
public final class FillBlankView extends FrameLayout implements UserAnswerView {
    // characters reserved on each side of a blank's text
    public final int spanPadding;
    /**
     * Set by setProblem, which also gives it an AnswerChecker as its answerCallback.
     */
    public FillBlankProblem problem;
    /**
     * Its text colour is 0, which is fully transparent, so the typed characters are seen only
     * through the copy that AnswerWatcher writes into the blank.
     */
    public final BasicEditText inputEdit;
    public final AnswerWatcher watcher;
    public final BasicTextView textView;
    /**
     * Built from the text view's font metrics and spanned over the input field's text, so both
     * lines get the same height.
     */
    public final LineHeightSpan lineHeightSpan;
    /**
     * Every ResultSpan added through addResultSpan, kept so that clearResultSpans can detach them.
     */
    public final ArrayList<ResultSpan> resultSpans;
    /**
     * BlankSpans in text order; index i pairs with answer i in getUserAnswerList and
     * AnswerChecker.
     */
    public final ArrayList blanks;
    /**
     * The blank the input field is currently bound to; it is null after setProblem until a blank
     * is clicked.
     */
    public BlankSpan activeBlank;
    public ValueListener<List<String>> userAnswerListener;

    public FillBlankView(Context context) {
        super(context);
        inputEdit = new BasicEditText(getContext());
        watcher = new AnswerWatcher();
        spanPadding = 4;
        blanks = new ArrayList();
        textView = new BasicTextView(getContext());
        Paint.FontMetricsInt fontMetricsTp = textView.getPaint().getFontMetricsInt();
        lineHeightSpan = new LineHeightSpan(fontMetricsTp);
        resultSpans = new ArrayList<>();
        // Without a LinkMovementMethod, taps never reach ClickableSpan.onClick, and blanks could
        // not be selected.
        textView.setMovementMethod(new LinkMovementMethod());
        textView.setTextIsSelectable(false);
        textView.setBackground(null);
        textView.setPadding(0, 0, 0, 0);
        textView.setIncludeFontPadding(false);
        addView(textView);
        // 17 is Gravity.CENTER, which centres the typed text in the field sized to the blank.
        inputEdit.setGravity(17);
        inputEdit.setMaxLines(1);
        inputEdit.setText("", TextView.BufferType.EDITABLE);
        Editable ea = inputEdit.getEditableText();
        if (ea != null) {
            // INCLUSIVE_INCLUSIVE lets the span grow with the typed text. On the empty text it
            // starts as the range 0..0.
            ea.setSpan(lineHeightSpan, 0, Math.max(0, ea.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        inputEdit.setSingleLine(true);
        inputEdit.setBackground(null);
        inputEdit.setIncludeFontPadding(false);
        inputEdit.setPadding(0, 0, 0, 0);
        // Uses the same pixel size as the text view, so the field's text width matches the width
        // measured for the blank.
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        inputEdit.setVisibility(View.GONE);
        inputEdit.setTextColor(0);
        inputEdit.setTextIsSelectable(false);
        inputEdit.addTextChangedListener(watcher);
        addView(inputEdit);
    }

    /**
     * Builds one string per blank, in order. A blank whose span is missing (start and end both -1)
     * or empty gives "". When the text view holds no Editable text, an empty list is returned.
     */
    public List<String> getUserAnswerList() {
        List answerList = null;
        Editable dd = textView.getEditableText();
        if (dd != null) {
            ArrayList tmp_answer = new ArrayList();
            Iterator iterator = blanks.iterator();
            while (iterator.hasNext()) {
                BlankSpan span = (BlankSpan) iterator.next();
                int start = dd.getSpanStart(span);
                int end = dd.getSpanEnd(span);
                String answer = "";
                if (start < end) {
                    answer = getBlankText(dd, start, end);
                }
                tmp_answer.add(answer);
            }
            answerList = tmp_answer;
        }
        if (answerList == null) {
            answerList = CollectionsKt.emptyList();
        }
        return answerList;
    }

    /**
     * Returns the same list as getUserAnswerList, typed as Object for UserAnswerView.
     */
    public Object getUserAnswer() {
        return getUserAnswerList();
    }

    @Override
    public void setUserAnswerChangedListener(ValueListener userAnswerChangedListener) {
        this.userAnswerListener = userAnswerChangedListener;
    }

    /**
     * Shows the problem's text with one blank for each "___", each blank as wide as twice
     * spanPadding spaces and limited to its answer's length, and checks answers through
     * an AnswerChecker.
     */
    public final void setProblem(FillBlankProblem fillBlankProblem) {
        // Resets every piece of shared state, so no old blank, result colour or active field
        // survives a new problem.
        problem = fillBlankProblem;
        blanks.clear();
        resultSpans.clear();
        activeBlank = null;
        inputEdit.setVisibility(View.GONE);
        List<String> answer = fillBlankProblem.getCorrectAnswer();
        // The -1 limit keeps trailing empty parts, so a separator at the very end still yields a
        // blank. The number of blanks is always parts.length - 1.
        String[] parts = fillBlankProblem.content.split(FillBlankProblem.BLANK, -1);
        android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            int start = text.length();
            // With spanPadding 4, each blank starts as 8 spaces: 4 padding on each side of an
            // empty inner range.
            for (int j = 0; j < spanPadding * 2; j++) {
                text.append(' ');
            }
            // maxLength is 0 when the answer list is missing or too short. onClick then sets no
            // length filter.
            int maxLength = answer != null && i - 1 < answer.size() ? answer.get(i - 1).length() : 0;
            BlankSpan span = new BlankSpan(maxLength);
            // EXCLUSIVE_EXCLUSIVE makes the span widen when text is inserted strictly inside it,
            // which is where AnswerWatcher writes. Text inserted at its edges stays outside.
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            blanks.add(span);
            text.append(parts[i]);
        }
        // The EDITABLE buffer type is what lets getEditableText return this text and lets its
        // spans be edited in place.
        textView.setText(text, TextView.BufferType.EDITABLE);
        fillBlankProblem.answerCallback = new AnswerChecker();
    }

    /**
     * Records the span so that clearResultSpans can later detach it.
     */
    public static final void addResultSpan(FillBlankView thiz, Editable editable, int start, int end, boolean correct) {
        ResultSpan span = new ResultSpan(correct);
        editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        thiz.resultSpans.add(span);
    }

    /**
     * Sizes the field to the measured width of the whole blank, padding included. It sets the
     * start margin to the line's left edge plus the width of the text from the line start to the
     * blank, and the top margin to the line's top. With initText, the watcher is switched off
     * while the blank's text is loaded, so loading it does not write back into the blank. The
     * caret is then put at the end.
     */
    public static final void showInputAt(FillBlankView thiz, Layout layout, Editable ea, BlankSpan span, boolean initText) {
        int start = ea.getSpanStart(span);
        int end = ea.getSpanEnd(span);
        if (start < end) {
            int width = (int) Layout.getDesiredWidth(ea.subSequence(start, end), thiz.textView.getPaint());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            int line = layout.getLineForOffset(start);
            int lineStart = layout.getLineStart(line);
            Number maxXTp = Integer.valueOf((int) (layout.getLineLeft(line) + (lineStart < start ? Layout.getDesiredWidth(ea.subSequence(lineStart, start), thiz.textView.getPaint()) : 0F)));
            Number yTp = Integer.valueOf((int) layout.getLineTop(line));
            lp.setMarginStart(maxXTp.intValue());
            lp.topMargin = yTp.intValue();
            thiz.inputEdit.setLayoutParams(lp);
            thiz.inputEdit.setVisibility(View.VISIBLE);
            thiz.inputEdit.requestFocus();
            SystemServiceUtils.showInputMethod(thiz.inputEdit);
            if (initText) {
                thiz.watcher.watching = false;
                thiz.inputEdit.setText(thiz.getBlankText(ea, start, end));
                thiz.watcher.watching = true;
                thiz.inputEdit.setSelection(thiz.inputEdit.getTextString().length());
            }
        }
    }

    /**
     * Detaches every recorded ResultSpan and empties the list; nothing happens while the text is
     * not an Editable.
     */
    public final void clearResultSpans() {
        Editable ea = textView.getEditableText();
        if (ea == null) {
            return;
        }
        Iterator iterator = resultSpans.iterator();
        while (iterator.hasNext()) {
            ResultSpan span = (ResultSpan) iterator.next();
            ea.removeSpan(span);
        }
        resultSpans.clear();
    }

    /**
     * Returns the text between the padding on each side. A blank from 10 to 21 gives characters
     * 14..17; a blank of 8 characters or fewer gives "".
     */
    public final String getBlankText(final Editable editable, final int start, final int end) {
        int minLength = spanPadding * 2;
        return end - start > minLength ? editable.subSequence(start + spanPadding, end - spanPadding).toString() : "";
    }

    /**
     * One per blank; maxLength is the answer's length, used as the input field's length limit.
     */
    public final class BlankSpan extends ClickableSpan {
        public final int maxLength;

        public BlankSpan(int maxLength) {
            super();
            this.maxLength = maxLength;
        }

        @Override
        public final void onClick(View widget) {
            Log.d("FillBlankView", "onClick() called with: widget = " + widget);
            // Clicking the active blank again only refocuses the field and reopens the keyboard,
            // keeping its text and caret.
            if (Intrinsics.areEqual(activeBlank, this)) {
                inputEdit.requestFocus();
                SystemServiceUtils.showInputMethod(inputEdit);
            } else {
                // The filter is set before showInputAt loads the blank's text into the field.
                inputEdit.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
                // activeBlank is already set even if one of the early returns below is taken.
                activeBlank = this;
                CharSequence textDd = textView.getText();
                Editable editable = textDd instanceof Editable ? (Editable) textDd : null;
                if (editable == null) {
                    return;
                }
                Layout layout = textView.getLayout();
                if (layout == null) {
                    return;
                }
                showInputAt(FillBlankView.this, layout, editable, this, true);
            }
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            try {
                super.updateDrawState(ds);
                // The resource colour replaces the link colour that super.updateDrawState applied.
                int linkColor = ResourceUtils.getColor(R.color.link_text_color);
                ds.setColor(linkColor);
                ds.setUnderlineText(true);
                // The (int, float) overload is looked up by reflection; if it is absent or
                // blocked, the plain underline set above is kept.
                try {
                    Method setUnderlineTextMethod = TextPaint.class.getMethod("setUnderlineText", Integer.TYPE, Float.TYPE);
                    setUnderlineTextMethod.invoke(ds, linkColor, Dimens.UNDERLINE_THICKNESS);
                } catch (Exception e) {
                    Log.w("FillBlankView", "setUnderlineText(int, float) unavailable", e);
                }
            } catch (Throwable t) {
                // Any other Throwable is passed on unchanged through the generic rethrow.
                throw this.<RuntimeException>rethrowUnchecked(t);
            }
        }

        // rethrows any failure unchanged without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
            // The cast to T is erased at run time, so it never fails, and a checked exception
            // propagates as it is.
            throw (T) t;
        }
    }

    /**
     * The watching flag lets showInputAt set the field's text without the change being copied
     * back.
     */
    public final class AnswerWatcher extends SimpleTextWatcher {
        public boolean watching;

        public AnswerWatcher() {
            super();
            watching = true;
        }

        @Override
        public final void afterTextChanged(final Editable s) {
            super.afterTextChanged(s);
            // Edits made while no blank is active, or while watching is off, are ignored.
            if (watching && activeBlank != null) {
                CharSequence textDd = textView.getText();
                Editable editable = textDd instanceof Editable ? (Editable) textDd : null;
                if (editable != null) {
                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        int start = editable.getSpanStart(activeBlank);
                        int end = editable.getSpanEnd(activeBlank);
                        CharSequence textDd2 = textView.getText();
                        Editable shownText = textDd2 instanceof Editable ? (Editable) textDd2 : null;
                        if (shownText != null) {
                            // remove all result spans between start and end
                            if (start > -1 && end > -1) {
                                Iterator iterator = resultSpans.iterator();
                                while (iterator.hasNext()) {
                                    ResultSpan span = (ResultSpan) iterator.next();
                                    int spanStart = shownText.getSpanStart(span);
                                    int spanEnd = shownText.getSpanEnd(span);
                                    // Only spans lying wholly inside the blank lose their colour;
                                    // they stay in resultSpans.
                                    if (spanStart >= start && spanEnd <= end) {
                                        shownText.removeSpan(span);
                                    }
                                }
                            }
                        }
                        // Replaces only the inner range, so the padding is kept and the blank
                        // always holds exactly the field's text. Example: blank 10..18 and field
                        // text "abc" give replace(14, 14, "abc"), and the blank becomes 10..21.
                        if (start > -1 && end > -1 && end - start >= spanPadding * 2) {
                            editable.replace(start + spanPadding, end - spanPadding, s != null ? s.toString() : "");
                            // Posted so that showInputAt runs after the text view has laid out the
                            // widened blank. initText is false, so the field's own text and caret
                            // stay as they are.
                            post(new TaskRunnable(FillBlankView.this, layout, editable, 0));
                            ValueListener<List<String>> postValue = userAnswerListener;
                            if (postValue != null) {
                                // The listener gets a fresh list after every copied edit.
                                postValue.onChanged(getUserAnswerList());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Colours text with the correct or wrong answer colour, chosen by the flag.
     */
    public static final class ResultSpan extends ForegroundColorSpan {
        public ResultSpan(boolean correct) {
            super(ResourceUtils.getColor(correct
                    ? R.color.course_fill_blank_problem_answer_correct_text_color
                    : R.color.course_fill_blank_problem_answer_wrong_text_color));
        }
    }

    public final class AnswerChecker implements BaseProblemMetadata.AnswerHandler {

        @Override
        public final boolean isPartiallyFilled(Object o1, Object o2) {
            List userAnswer = (List) o1;
            List answer = (List) o2;
            Iterator iterator = CollectionsKt.withIndex(blanks).iterator();
            while (iterator.hasNext()) {
                IndexedValue indexedValueFd = (IndexedValue) iterator.next();
                if (answer.size() <= indexedValueFd.getIndex()) {
                    continue;
                }
                BlankSpan span = (BlankSpan) indexedValueFd.getValue();
                String userAnswerString = "";
                Editable ea = textView.getEditableText();
                if (ea != null) {
                    int start = ea.getSpanStart(span);
                    int end = ea.getSpanEnd(span);
                    if (start < end) {
                        userAnswerString = getBlankText(ea, start, end);
                    }
                }
                // user input is shorter than the answer
                if (userAnswerString.length() < ((String) answer.get(indexedValueFd.getIndex())).length()) {
                    span.onClick(textView);
                    return false;
                }
            }
            return true;
        }

        @Override
        public final void applyAnswer(Object o1, Object o2, boolean allCorrect) {
            List userAnswer = (List) o1;
            List answer = (List) o2;
            // Old colours are removed first, so repeated checks never stack spans.
            clearResultSpans();
            if (allCorrect) {
                Editable ea = textView.getEditableText();
                if (ea != null) {
                    for (BlankSpan span : (ArrayList<BlankSpan>) blanks) {
                        int start = ea.getSpanStart(span);
                        int end = ea.getSpanEnd(span);
                        if (start > -1 && end > -1) {
                            // When every answer is correct, each blank's whole inner range gets
                            // the correct colour.
                            addResultSpan(FillBlankView.this, ea, start + spanPadding, end - spanPadding, true);
                        }
                    }
                }
            } else if (!(answer.size() != blanks.size())) {
                Editable ea = textView.getEditableText();
                if (ea != null) {
                    Iterator iterator = CollectionsKt.withIndex(blanks).iterator();
                    while (iterator.hasNext()) {
                        IndexedValue indexedValueFd = (IndexedValue) iterator.next();
                        int index = indexedValueFd.getIndex();
                        BlankSpan span = (BlankSpan) indexedValueFd.getValue();
                        int start = ea.getSpanStart(span);
                        int end = ea.getSpanEnd(span);
                        // A missing span (start and end both -1) gives "", so that blank gets no
                        // colour.
                        String userAnswerString = getBlankText(ea, start, end);
                        int startTp = start + spanPadding;
                        int endTp = startTp + userAnswerString.length();
                        int sp = startTp;
                        // Splits the blank's text into runs of matching and non-matching
                        // characters, one ResultSpan per run. Example: answer "abc", text "abx",
                        // startTp 14: 'a' sets lastCorrect true, 'b' keeps it, 'x' closes 14..16
                        // as correct, and the line after the loop adds 16..17 as wrong.
                        Iterator it = new IndexingIterator<>(StringsKt.iterator(userAnswerString));

                        // whether the current run of characters matches the answer
                        Boolean lastCorrect = null;
                        while (it.hasNext()) {
                            IndexedValue indexedValue = (IndexedValue) it.next();
                            int i = indexedValue.getIndex();
                            char ch = ((Character) indexedValue.getValue()).charValue();
                            // check if char matches answer element
                            boolean correct = ch == ((String) answer.get(index)).charAt(i);
                            if (lastCorrect == null) {
                                lastCorrect = correct;
                                continue;
                            }
                            if (!Intrinsics.areEqual(lastCorrect, correct)) {
                                int ep = startTp + i;
                                addResultSpan(FillBlankView.this, ea, sp, ep, lastCorrect);
                                lastCorrect = correct;
                                sp = ep;
                            }
                        }

                        // Closes the last open run. When the text is empty, lastCorrect is still
                        // null and nothing is added.
                        if (sp < endTp && lastCorrect != null) {
                            addResultSpan(FillBlankView.this, ea, sp, endTp, lastCorrect);
                        }
                    }
                }
            } else {
                Logger.warn("FillBlankView", answer.size() + " != " + blanks.size() + ", ignore");
            }
        }
    }
}
