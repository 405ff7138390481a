/*
 * Implements a scrollable, zoomable code editor on top of an EditText. The view measures itself as
 * wide as its longest line and moves its own scroll offset instead of letting TextView scroll to
 * the caret. Touch events drive a drag, fling and pinch-to-zoom state machine whose phase lives in
 * touchDownTime, isFingerDown and the Scroller. The scrollTo override accepts requests only during
 * a drag or fling, and every accepted move is clamped by pureScrollTo2. Scroll changes go to the
 * EditorHolder listener, selection changes update selectedLine for the highlighted row, and a
 * TextWatcher keeps codeLineCount in step with added and removed newlines while relaying each edit
 * to the TextEditListeners.
 */
package editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.Scroller;
import android.widget.TextView;

import editor.EditorHolder;
import app.report.DispatchTask;
import app.config.Dimens;
import app.terminal2.TaskRunnable;
import app.util.DimensConstants;
import app.util.ListenerRegistry;
import app.util.SystemServiceUtils;

import logging.Logger;
import app.res.ResourceUtils;
import listener.ScrollChangeListener;
import listener.SelectionListener;
import app.text.SimpleTextWatcher;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.eldatia.basic.view.BasicEditText;

import editor.ScrollChangedAction;

/**
 * Also implements CodeEditorListener, whose three-argument onSelectionChanged is the one place
 * where the selection state is updated.
 */
public final class CodeEditorView2 extends BasicEditText implements CodeEditorListener {
    /**
     * Pinch-zoom bounds for the text size, in pixels: the constructor and zoom call setTextSize
     * with unit 0 (pixels), and each zoom step moves the size by 2 px within these limits.
     * SCALE_SLOP is the smallest change in finger span between two move events that counts as a
     * zoom step.
     */
    public static final int MAX_TEXT_SIZE = Dimens.dp(30.0f);
    public static final int MIN_TEXT_SIZE = Dimens.dp(5.0f);
    public static final int SCALE_SLOP = Dimens.dp(1.0f);
    public boolean canScaleTextSize;
    public boolean canScroll;
    /**
     * Id of the first pointer at ACTION_DOWN; when a drag ends, the velocity tracker is read for
     * this pointer to decide on a fling.
     */
    public int activePointerId;
    /**
     * Line count derived from newlines: it starts at 1 for an empty text and is adjusted by
     * TextChangeListener on each edit. Text present before the watcher is attached in the
     * constructor is not counted.
     */
    public int codeLineCount;
    /**
     * extraWordCount and extraLineCount set the margin, in text-size widths and line heights, that
     * scrollCursorIntoView keeps around the caret. Both default to 3, and their setters ignore
     * negative values.
     */
    public int extraWordCount;
    public int extraLineCount;
    /**
     * Extra pixels added past the content end, both to the scroll limits and to the caret margin,
     * on the bottom and on the right.
     */
    public int extraScrollBottom;
    public int extraScrollRight;
    /**
     * True when the last selection change left a non-empty range; getCursorIndex then uses the
     * selection end instead of the start.
     */
    public boolean hasSelection;
    public boolean highlightCurrentLine;
    /**
     * Position of pointer 0 at the previous touch event, stored at the end of onTouchEvent; a drag
     * scrolls by the difference from this point.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Finger span at the previous two-pointer event. It is set on ACTION_POINTER_DOWN and after
     * every two-pointer move, so zoom compares consecutive events rather than the span at the
     * start of the gesture.
     */
    public float lastPinchSpan;
    public final int minFlingVelocity;
    /**
     * When false, pureScrollTo2 keeps the current x and onMeasure skips its widening passes.
     */
    public boolean scrollHorizontally;
    /**
     * Set on ACTION_DOWN and cleared on up or cancel unless a zoom took place; while it is true,
     * scrollTo accepts moves.
     */
    public boolean isFingerDown;
    // -1 while the text is being scaled by a pinch, 0 once a touch has turned into a drag or ended
    public long touchDownTime;
    /**
     * Viewport that actually shows this view; when it is null, the view's own size is used for the
     * scroll limits and for centering.
     */
    public View windowView;
    public final Scroller scroller;
    public VelocityTracker velocityTracker;
    public ScrollChangeListener scrollChangeListener;
    public InputChangeLineListener inputChangeLineListener;
    public final ListenerRegistry<SelectionListener> selectionListeners;
    public final ListenerRegistry<TextSizeListener> textSizeListeners;
    public final ListenerRegistry<TextEditListener> textChangeListeners;
    /**
     * Controls whether a DispatchTask is posted on each selection change; volatile, so a write
     * from another thread is seen by the UI thread.
     */
    public volatile boolean notifyChanges;
    /**
     * Layout line that holds the moving end of the selection; it drives the current-line
     * highlight, getCursorX and centerCursor.
     */
    public int selectedLine;
    /**
     * Colour of the current-line band drawn in onDraw; it is zero until setSelectLineBgColor is
     * called.
     */
    public int selectLineBgColor;
    /**
     * Posted 500 ms after a touch-down that does not stop a fling. It is removed when the finger
     * moves at least one dp or lifts, so it fires only for a finger held still.
     */
    public final LongPressTask longPressTask;

    /**
     * Every field here is assigned in the body after super returns, so any callback the TextView
     * constructor makes into this class sees default values such as null registries and false
     * flags.
     */
    public CodeEditorView2(Context context) {
        super(context, null, 0);
        codeLineCount = 1;
        TextChangeListener textWatcher = new TextChangeListener();
        highlightCurrentLine = true;
        canScroll = true;
        canScaleTextSize = true;
        scrollHorizontally = true;
        longPressTask = new LongPressTask();
        notifyChanges = true;
        extraLineCount = 3;
        extraWordCount = 3;
        selectionListeners = new ListenerRegistry<>(false);
        textSizeListeners = new ListenerRegistry<>(false);
        textChangeListeners = new ListenerRegistry<>(false);

        // Horizontal scrolling stops TextView from wrapping lines, so each code line is one layout
        // line and the text can be wider than the view.
        setHorizontallyScrolling(true);
        // 0x10000000 is EditorInfo.IME_FLAG_NO_EXTRACT_UI, which keeps the keyboard from opening a
        // full-screen extract editor.
        setImeOptions(0x10000000);
        setCanEdit(true);
        setPadding(0, 0, 0, 0);
        setBackground(null);
        // 8388659 is Gravity.START | Gravity.TOP, so the text starts at the top-left corner
        // whatever the view size.
        setGravity(8388659);
        setIncludeFontPadding(false);
        setTypeface(Typeface.MONOSPACE);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, the same pixel unit the zoom code uses.
        setTextSize(0, ResourceUtils.getDimension(R.dimen.default_code_text_size));
        // The Scroller drives flings started in onTouchEvent, and computeScroll applies its
        // position each frame.
        scroller = new Scroller(context, new LinearInterpolator());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        Logger.debug("CodeEditorView", "minFlingVelocity: " + minFlingVelocity);
        // The watcher is attached last, so text set before this line does not change
        // codeLineCount.
        addTextChangedListener(textWatcher);
    }

    /** Passes TextView's selection change on with its anchor (the raw start) and the ordered ends. */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // super keeps TextView's own selection handling; the three-argument overload then updates
        // this editor's state.
        super.onSelectionChanged(selStart, selEnd);
        onSelectionChanged(selStart, Math.min(selStart, selEnd), Math.max(selStart, selEnd));
    }

    /**
     * Finds the line of the moving selection end, may post a DispatchTask, tells every
     * SelectionListener, and finally records whether a range is selected.
     */
    @Override  // editor.view.CodeEditorListener
    public final void onSelectionChanged(final int anchor, final int selStart, final int selEnd) {
        Logger.debug("CodeEditorView", "onSelectionChanged() called with: selStart = [" + selStart + "], selEnd = [" + selEnd + "]");
        // The moving end is whichever bound is not the anchor. Dragging back from 10 to 4 gives
        // anchor 10 and bounds 4..10, so the position is 4. Dragging from 4 to 10 gives 10. With
        // an empty selection both bounds match.
        int selPosition = anchor != selEnd ? selEnd : selStart;
        final Layout layout = this.getLayout();
        // Before the first layout exists, the previous line is kept.
        int currentSelectedLine = layout == null ? this.selectedLine : layout.getLineForOffset(selPosition);
        if(this.selectedLine != currentSelectedLine) {
            this.selectedLine = currentSelectedLine;
            Logger.debug("CodeEditorView", "updateSelectedLine() called with: selPosition = [" + selPosition + "]");
        }

        if(this.notifyChanges) {
            this.post(new DispatchTask(6, this));
        }

        ListenerRegistry<SelectionListener> selectionListeners = this.selectionListeners;
        // This is null only if the method runs during the superclass constructor, before the
        // registry is assigned.
        if(selectionListeners != null) {
            selectionListeners.forEach(new SelectionChangeEvent(this, selStart, selEnd));
        }

        // Set after notifying, so during the listener calls hasSelection still describes the
        // previous selection.
        this.hasSelection = selStart != selEnd;
    }

    /**
     * Always reports that nothing was scrolled, so TextView never scrolls to the caret by itself.
     * Caret visibility is handled by scrollCursorIntoView and centerCursor.
     */
    @Override
    public final boolean bringPointIntoView(int offset) {
        return false;
    }

    @Override
    public void computeScroll() {
        if(this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }
    }

    /**
     * Clamps an x offset into [getMinScrollX, getMaxScrollX]; getCurrentScrollY2 does the same for
     * y.
     */
    public int clampScrollX(int n) {
        return Math.min(Math.max(this.getMinScrollX(), n), this.getMaxScrollX());
    }

    public int getCurrentScrollY2(int n) {
        return Math.min(Math.max(this.getMinScrollY(), n), this.getMaxScrollY());
    }

    /**
     * Caret offset used for scrolling: the selection end when a range is selected, otherwise the
     * selection start.
     */
    private int getCursorIndex() {
        return this.hasSelection ? this.getSelectionEnd() : this.getSelectionStart();
    }

    public int getCodeLineCount() {
        return this.codeLineCount;
    }

    public String getCodes() {
        Editable codesEditable = this.getText();
        return codesEditable == null ? "" : codesEditable.toString();
    }

    @Override
    public int getCurrentSelectLine() {
        return this.selectedLine;
    }

    @Override
    public int getCursorPosition() {
        return this.getSelectionStart();
    }

    /**
     * Horizontal pixel position of the selection start within selectedLine. It is the line's left
     * edge plus the width of the text from the line start to the caret, or just the left edge when
     * the caret is at or before the line start. Returns 0 when there is no layout or the line is
     * negative.
     */
    public int getCursorX() {
        Layout layout = this.getLayout();
        int clickLine = this.selectedLine;
        if(layout != null && clickLine >= 0) {
            int clickTextOffset = layout.getLineStart(clickLine);
            float lineLeft = layout.getLineLeft(clickLine);
            int selectionStart = getSelectionStart();
            Editable editableText = this.getEditable();
            return ((int)(clickTextOffset < selectionStart && editableText != null ? ((float)Layout.getDesiredWidth(editableText.subSequence(clickTextOffset, selectionStart), this.getPaint())) + lineLeft : lineLeft));
        }
        return 0;
    }

    @Override
    public Editable getEditable() {
        return this.getText();
    }

    /**
     * The window width cancels out, so the result is this view's width plus both horizontal
     * paddings plus extraScrollRight, and never below getMinScrollX. Example: width 2000, no
     * padding and extraScrollRight 100 give 2100.
     */
    public int getMaxScrollX() {
        int windowViewWidth = this.getWindowViewWidth();
        int minScrollX = this.getMinScrollX();
        int widthDelta = this.getWidth() - windowViewWidth;
        return Math.max(minScrollX, windowViewWidth + (widthDelta + this.getPaddingLeft()) + this.getPaddingRight() + this.extraScrollRight);
    }

    /**
     * Without a layout, the view height is returned. Otherwise the window height cancels as in
     * getMaxScrollX: a layout height of 3000, zero padding and extraScrollBottom 200 give 3200.
     */
    public int getMaxScrollY() {
        Layout layout = this.getLayout();
        if(layout == null) {
            return this.getHeight();
        }

        int windowViewHeight = this.getWindowViewHeight();
        int minScrollY = this.getMinScrollY();
        int heightDelta = layout.getHeight() - windowViewHeight;
        return Math.max(minScrollY, windowViewHeight + (heightDelta + this.getPaddingTop()) + this.getPaddingBottom() + this.extraScrollBottom);
    }

    public int getMinScrollX() {
        return 0;
    }

    public int getMinScrollY() {
        return 0;
    }

    @Override
    public int getOffsetFromCurrentLineStart() {
        return this.getLayout() == null ? 0 : this.getSelectionStart() - this.lineStartOffset(this.getCurrentSelectLine());
    }

    @Override
    public int getTextLength() {
        Editable codesEditableText = this.getEditable();
        return codesEditableText == null ? this.getTextString().length() : codesEditableText.length();
    }

    @Override
    public String getTextString() {
        Editable codesEditable = this.getText();
        return codesEditable == null ? "" : codesEditable.toString();
    }

    /**
     * These three helpers return the viewport's size when windowView is set and this view's own
     * size otherwise.
     */
    private int getWindowViewHeight() {
        return this.windowView == null ? this.getHeight() : this.windowView.getHeight();
    }

    private int getWindowViewMeasureWidth() {
        return this.windowView == null ? this.getMeasuredWidth() : this.windowView.getMeasuredWidth();
    }

    private int getWindowViewWidth() {
        return this.windowView == null ? this.getWidth() : this.windowView.getWidth();
    }

    /**
     * Start offset of a line, with the index clamped to [0, lineCount]; in Layout, index lineCount
     * gives the end of the text. A missing layout returns 0, and any failure from the layout is
     * logged and also reported as 0.
     */
    public int lineStartOffset(int line) {
        Layout codeLayout = this.getLayout();
        if(codeLayout == null) {
            return 0;
        }
        try {
            return codeLayout.getLineStart(Math.min(Math.max(0, line), codeLayout.getLineCount()));
        }
        catch(Throwable e) {
            Logger.error(e);
            return 0;
        }
    }

    /**
     * Pixel width of the text from the start of clickLine to selectionStart, measured with the
     * view's paint. Returns 0 for empty text, for a selection of -1, or for an offset at or before
     * the line start.
     */
    public int measureLineOffset(Layout layout, int selectionStart, int clickLine) {
        String text = this.getTextString();
        if(!TextUtils.isEmpty(text) && selectionStart != -1) {
            int lineStart = this.lineStartOffset(clickLine);
            if(selectionStart > lineStart) {
                return (int)this.getPaint().measureText(text.substring(lineStart, selectionStart));
            }
        }
        return 0;
    }

    public int offsetOfLineColumn(int targetLineIndex, int targetColumn) {
        Layout layout = this.getLayout();
        if(layout == null) {
            return 0;
        }
        try {
            int targetLineStart = lineStartOffset(Math.min(Math.max(0, targetLineIndex), layout.getLineCount()));
            return targetLineStart + targetColumn;
        }
        catch(Throwable throwable) {
            Logger.error(throwable);
            return 0;
        }
    }

    /**
     * Moves the scroll position directly through View.scrollTo, bypassing this class's gated
     * scrollTo, after clamping both axes. Does nothing when scrolling is disabled, and keeps the
     * current x when horizontal scrolling is off.
     */
    public void pureScrollTo2(int x, int y) {
        if(!this.canScroll) {
            return;
        }

        int finalScrollX = !this.scrollHorizontally ? this.getScrollX() : this.clampScrollX(x);
        int finalScrollY = this.getCurrentScrollY2(y);
        Logger.debug("CodeEditorView", "pureScrollTo() called with: isFinish Scroll = [" + this.scroller.isFinished() + "], isFingerDown = [" + this.isFingerDown + "], finalScrollX = [" + finalScrollX + "], finalScrollY = [" + finalScrollY + "], curScrollX = [" + this.getScrollX() + "], curScrollY = [" + this.getScrollY() + "]");
        super.scrollTo(finalScrollX, finalScrollY);
    }

    /**
     * Replaces the range [selectionStart, selectionEnd) through the Editable, so the TextWatcher
     * and line counting run. Invalid ranges are ignored. Null text becomes an empty string, so
     * replaceText(null, 3, 7) deletes four characters.
     */
    public void replaceText(CharSequence text, int selectionStart, int selectionEnd) {
        if(selectionStart < 0 || selectionStart > selectionEnd || selectionEnd > this.length()) {
            return;
        }

        if(text == null) {
            text = "";
        }

        Editable feiEditable = this.getEditable();
        if(feiEditable != null) {
            feiEditable.replace(selectionStart, selectionEnd, text);
        }
    }

    /**
     * Scrolls to the given position after clamping, and does nothing when that position is already
     * current. A running fling is aborted first, so computeScroll does not pull the view back
     * along the fling path.
     */
    public void scrollCursorToCenter(int x, int y) {
        int curScrollX = this.clampScrollX(x);
        int curScrollY = this.getCurrentScrollY2(y);
        if(this.getScrollX() != curScrollX || this.getScrollY() != curScrollY) {
            Logger.debug("CodeEditorView", "tryScrollCursorToWindowCenter() called: finalScrollX = [" + curScrollX + "], finScrollY = [" + curScrollY + "]");
            if(!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }

            this.pureScrollTo2(curScrollX, curScrollY);
        }
    }

    /** Scrolls back to a saved position, within the scroll limits. */
    public void restoreScroll(int x, int y) {
        pureScrollTo2(x, y);
    }

    /**
     * Unclamped and ungated scroll straight through View.scrollTo.
     */
    public void superScrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Scrolls so the caret sits near the middle of the viewport. The target x is the caret's pixel
     * offset in its line minus half the visible width. The target y is the bottom of the selected
     * line minus half the visible height. A caret at 800 px in a 600 px wide window gives x 500
     * before clamping.
     */
    public void centerCursor() {
        Layout codeLayout = this.getLayout();
        if(codeLayout == null) {
            return;
        }

        int showCodeEditorViewWidth = this.getWindowViewWidth() - this.getPaddingStart();
        int showCodeEditorViewHeight = this.getWindowViewHeight() - this.getPaddingTop();
        int selectionEnd = this.getCursorIndex();
        int cursorX = this.measureLineOffset(codeLayout, selectionEnd, codeLayout.getLineForOffset(selectionEnd));
        int clickLine = this.getCurrentSelectLine();
        int cursorY = codeLayout.getLineTop(clickLine);
        this.scrollCursorToCenter(cursorX - showCodeEditorViewWidth / 2, cursorY + this.getLineHeight() - showCodeEditorViewHeight / 2);
    }

    /**
     * Scrolls only as far as needed to show the selection with margins. The start must lie at
     * least a margin inside the left and top edges, and the end, plus margin and extra scroll,
     * inside the right and bottom edges. Invalid ranges and a missing layout are ignored.
     */
    public void scrollCursorIntoView(int selectionStart, int selectionEnd) {
        if(selectionStart < 0 || selectionStart > selectionEnd || selectionEnd > this.getTextLength()) {
            return;
        }

        Layout codeLayout = this.getLayout();
        if(codeLayout == null) {
            return;
        }

        int showCodeEditorViewWidth = this.getWindowViewWidth() - this.getPaddingStart();
        int showCodeEditorViewHeight = this.getWindowViewHeight() - this.getPaddingTop();
        int selectionLine = codeLayout.getLineForOffset(selectionStart);
        int cursorX = this.measureLineOffset(codeLayout, selectionStart, selectionLine);
        int cursorY = codeLayout.getLineTop(selectionLine);
        int endCursorX;
        int endCursorY;
        if(selectionStart != selectionEnd) {
            int endLine = codeLayout.getLineForOffset(selectionEnd);
            endCursorX = this.measureLineOffset(codeLayout, selectionEnd, endLine);
            endCursorY = codeLayout.getLineTop(endLine);
        }
        else {
            endCursorY = cursorY;
            endCursorX = cursorX;
        }

        int curScrollX = this.getScrollX();
        int curScrollY = this.getScrollY();
        int lineHeight = this.getLineHeight();
        // Horizontal margin of extraWordCount characters, approximated by the text size: 30 px
        // text and 3 words give 90 px.
        int pLength = (int)(this.getTextSize() * ((float)this.extraWordCount));
        // When the caret is within the margin of the left edge, it is placed exactly one margin in
        // from the left.
        if(cursorX <= curScrollX + pLength) {
            curScrollX = cursorX - pLength;
        }

        // keep the selection end plus some extra characters visible on the right
        int endRight = endCursorX + pLength + this.extraScrollRight;
        // This check runs after the left-edge check, so when the selection is wider than the
        // viewport, its end takes priority.
        if(endRight > curScrollX + showCodeEditorViewWidth) {
            curScrollX = endRight - showCodeEditorViewWidth;
        }

        // The same rule applies vertically, with extraLineCount lines of margin.
        int extraHeight = this.extraLineCount * lineHeight;
        if(cursorY <= extraHeight + curScrollY) {
            curScrollY = cursorY - extraHeight;
        }

        // Example: line height 40, extraLineCount 3, a 1000 px viewport at scroll 0 and a
        // selection end on a line whose top is 1000 give endBottom 1160, so the view scrolls to
        // 160.
        int endBottom = endCursorY + lineHeight + extraHeight + this.extraScrollBottom;
        this.scrollCursorToCenter(curScrollX, endBottom > curScrollY + showCodeEditorViewHeight ? endBottom - showCodeEditorViewHeight : curScrollY);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        Logger.debug("CodeEditorView", "onCreateInputConnection() called with: outAttrs = [" + outAttrs + "]");
        return new EditorInputConnection(super.onCreateInputConnection(outAttrs));
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint backgroundPaint = this.getPaint();
        int originBackgroundColor = backgroundPaint.getColor();
        int curScrollX = this.getScrollX();
        int cursorY = this.getWidth();
        if(this.highlightCurrentLine) {
            int clickLine = this.getCurrentSelectLine();
            int i = -1;
            Layout codeLayout = this.getLayout();
            if(codeLayout != null) {
                try {
                    // If the line index is out of range for the layout, the exception is logged
                    // and no band is drawn.
                    i = codeLayout.getLineTop(clickLine);
                }
                catch(Throwable throwable) {
                    Logger.error(throwable);
                }
            }

            if(i >= 0) {
                backgroundPaint.setColor(this.selectLineBgColor);
                canvas.drawRect(((float)curScrollX), ((float)i), ((float)(curScrollX + cursorY)), ((float)(i + this.getLineHeight())), backgroundPaint);
                backgroundPaint.setColor(originBackgroundColor);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(this.canScroll && this.scrollHorizontally) {
            int maxWidth = this.getWindowViewMeasureWidth();
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), 0), View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), 1073741824));
            if(this.getMeasuredWidth() < maxWidth) {
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(maxWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), 1073741824));
            }
        }
    }

    @Override
    public void onScrollChanged(int curX, int curY, int lastX, int lastY) {
        Logger.debug("CodeEditorView", "onScrollChanged() called with: horiz = [" + curX + "], vert = [" + curY + "], oldHoriz = [" + lastX + "], oldVert = [" + lastY + "]");
        super.onScrollChanged(curX, curY, lastX, lastY);
        ScrollChangeListener scrollChangeListener = this.scrollChangeListener;
        if(scrollChangeListener != null) {
            CodesEditor codesEditor = (CodesEditor)((EditorHolder)scrollChangeListener).editor;
            codesEditor.post(new TaskRunnable(3, codesEditor));
            if(codesEditor.codeProject != null) {
                codesEditor.codeProject.saveScroll(curX, curY, codesEditor.getCurrentSelectedFilePath());
            }

            codesEditor.scrollBus.forEach(new ScrollChangedAction(codesEditor, curX, curY, lastX, lastY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;

        int eventAction = event.getActionMasked();
        float touchX = event.getX(0);
        float touchY = event.getY(0);
        int pointerCount = event.getPointerCount();
        switch(eventAction) {
            // ACTION_DOWN starts a fresh velocity tracker. A touch that stops a fling is consumed.
            // Otherwise the long-press timer starts and TextView also receives the event.
            case 0: {
                this.isFingerDown = true;
                if(this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                }
                this.velocityTracker = VelocityTracker.obtain();
                this.activePointerId = event.getPointerId(0);
                if(!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                    handled = true;
                }
                else {
                    this.touchDownTime = event.getEventTime();
                    this.postDelayed(this.longPressTask, 500);
                    handled = false;
                }

                break;
            }
            // ACTION_MOVE.
            case 2: {
                if(pointerCount < 2) {
                    // After a zoom, single-finger moves no longer scroll; they are passed to
                    // TextView instead.
                    if(this.touchDownTime == -1 || pointerCount != 1) {
                        handled = false;
                        break;
                    }

                    // Moving one dp or more from the previous point turns the touch into a drag
                    // and cancels the long press.
                    if(!(Logger.distance(this.lastTouchX, this.lastTouchY, touchX, touchY) < ((float)DimensConstants.ONE_DP))) {
                        this.touchDownTime = 0;
                        this.removeCallbacks(this.longPressTask);
                    }

                    // Scrolls opposite to the finger's movement: moving left by 12 px raises
                    // scrollX by 12. The overridden scrollTo applies it because isFingerDown is
                    // set.
                    int discountX = ((int)(this.lastTouchX - touchX));
                    int discountY = ((int)(this.lastTouchY - touchY));

                    if(discountX != 0 || discountY != 0) {
                        discountX = this.clampScrollX(this.getScrollX() + discountX);
                        discountY = this.getCurrentScrollY2(this.getScrollY() + discountY);
                        this.scrollTo(discountX, discountY);
                    }

                    handled = true;
                    break;
                }
                // With two or more fingers, the span is measured between pointers 0 and 1.
                float pinchSpan = Logger.distance(touchX, touchY, event.getX(1), event.getY(1));
                boolean needResetDownTime = false;
                float prevPinchSpan = this.lastPinchSpan;
                // Each move whose span differs from the previous one by at least SCALE_SLOP
                // changes the size by 2 px. Spreading from 40 px gives 42 and pinching gives 38,
                // clamped to MIN_TEXT_SIZE..MAX_TEXT_SIZE.
                if(this.canScaleTextSize && Math.abs(prevPinchSpan - pinchSpan) >= ((float)CodeEditorView2.SCALE_SLOP) && this.getLayout() != null) {
                    float originTextSize = this.getTextSize();
                    float newTextSize;
                    if(prevPinchSpan < pinchSpan) {
                        newTextSize = Math.min(((float)CodeEditorView2.MAX_TEXT_SIZE), 2f + originTextSize);
                    }
                    else if(prevPinchSpan > pinchSpan) {
                        newTextSize = Math.max(((float)CodeEditorView2.MIN_TEXT_SIZE), originTextSize - 2f);
                    }
                    else {
                        newTextSize = originTextSize;
                    }

                    if(originTextSize != newTextSize) {
                        this.setTextSize(0, newTextSize);
                    }

                    needResetDownTime = true;
                }

                // Once zooming, the parent may no longer take over the gesture. touchDownTime set
                // to -1 blocks scrolling and the tap path for the rest of the touch.
                if(needResetDownTime) {
                    ViewParent parent = this.getParent();
                    if(parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }

                    this.touchDownTime = -1;
                }

                this.lastPinchSpan = pinchSpan;
                handled = true;
                break;
            }
            // ACTION_UP and ACTION_CANCEL.
            case 1:
            case 3: {
                this.removeCallbacks(this.longPressTask);
                if(this.touchDownTime != -1) {
                    // A touch that never moved goes to TextView as a tap.
                    if(this.touchDownTime != 0) {
                        handled = false;
                    }
                    else {
                        // For a drag, velocity is computed in px per second for the first pointer.
                        // At or above the system minimum on either axis, it becomes a fling
                        // opposite to the finger's motion.
                        this.velocityTracker.computeCurrentVelocity(1000);
                        float xVelocity = this.velocityTracker.getXVelocity(this.activePointerId);
                        float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                        if(Math.abs(xVelocity) >= ((float)this.minFlingVelocity) || Math.abs(yVelocity) >= ((float)this.minFlingVelocity)) {
                            int finalXVelocity = -((int)xVelocity);
                            int finalYVelocity = -((int)yVelocity);

                            if(finalXVelocity != 0 || finalYVelocity != 0) {
                                int startX = this.getMaxScrollX();
                                int startY = this.getMaxScrollY();
                                Logger.debug("CodeEditorView", "velocityX, velocityY, maxX, maxY: " + finalXVelocity + ", " + finalYVelocity + ", " + startX + ", " + startY);
                                // The fling may range from minus to twice each scroll limit; each
                                // step is still clamped by pureScrollTo2 through scrollTo.
                                this.scroller.fling(this.getScrollX(), this.getScrollY(), finalXVelocity, finalYVelocity, -Math.max(0, startX), Math.max(0, startX * 2), -Math.max(0, startY), Math.max(0, startY * 2));
                                this.postInvalidate();
                            }
                        }

                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                        handled = true;
                    }

                    this.touchDownTime = 0;
                    this.isFingerDown = false;
                }
                else {
                    // Ending a zoom consumes the event. touchDownTime and isFingerDown keep their
                    // values until the next ACTION_DOWN.
                    handled = true;
                }

                break;
            }
            // ACTION_POINTER_DOWN records the starting span for the pinch.
            case 5: {
                if(pointerCount >= 2) {
                    this.lastPinchSpan = Logger.distance(touchX, touchY, event.getX(1), event.getY(1));
                }

                handled = false;
                break;
            }
            default: {
                handled = false;
            }
        }

        // Movements are added after the switch, so ACTION_DOWN's own event goes into the new
        // tracker.
        if(this.velocityTracker != null) {
            this.velocityTracker.addMovement(event);
        }

        // Stored for every event, so the next move measures from here.
        this.lastTouchX = touchX;
        this.lastTouchY = touchY;
        return handled || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        this.requestFocus();
        SystemServiceUtils.showInputMethod(this);
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        Log.d("CodeEditorView", "performLongClick() called");
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        Logger.debug("CodeEditorView", "scrollTo() called with: x = [" + x + "], y = [" + y + "]");
        if(this.touchDownTime != -1) {
            if(!this.scroller.isFinished() || (this.isFingerDown)) {
                this.pureScrollTo2(x, y);
            }
        }
    }

    /**
     * Editing on makes the view focusable by touch and shows the caret; editing off hides the
     * caret and stops focus.
     */
    public void setCanEdit(boolean canEdit) {
        this.setFocusable(canEdit);
        this.setFocusableInTouchMode(canEdit);
        this.setCursorVisible(canEdit);
    }

    public void setCanScaleTextSize(boolean canScaleTextSize) {
        this.canScaleTextSize = canScaleTextSize;
    }

    /**
     * Also switches horizontal scrolling, so disabling scroll lets lines wrap to the view width; a
     * layout is requested on each change.
     */
    public void setCanScroll(boolean canScroll) {
        if(this.canScroll != canScroll) {
            this.canScroll = canScroll;
            this.setHorizontallyScrolling(this.canScroll);
            this.requestLayout();
        }
    }

    public void setCanShowHighlightLine(boolean canShowHighlightLine) {
        this.highlightCurrentLine = canShowHighlightLine;
        this.invalidate();
    }

    public void setCodeColor(int codeColor) {
        this.setTextColor(codeColor);
    }

    public void setCodes(String codes) {
        this.setText(codes, TextView.BufferType.EDITABLE);
    }

    public void setCursorChangeExtraScrollBottom(int cursorChangeExtraScrollBottom) {
        this.extraScrollBottom = cursorChangeExtraScrollBottom;
    }

    public void setCursorChangeExtraScrollRight(int cursorChangeExtraScrollRight) {
        this.extraScrollRight = cursorChangeExtraScrollRight;
    }

    public void setExtraShowLineCount(int extraLineCount) {
        if(extraLineCount < 0) {
            return;
        }

        this.extraLineCount = extraLineCount;
    }

    public void setExtraShowWordCount(int extraWordCount) {
        if(extraWordCount < 0) {
            return;
        }
        this.extraWordCount = extraWordCount;
    }

    @Override
    public void setHorizontallyScrolling(boolean scrollHorizontally) {
        super.setHorizontallyScrolling(scrollHorizontally);
        if(this.scrollHorizontally != scrollHorizontally) {
            this.scrollHorizontally = scrollHorizontally;
            this.requestLayout();
        }
    }

    public void setInputChangeLineListener(InputChangeLineListener inputChangeLineListener) {
        this.inputChangeLineListener = inputChangeLineListener;
    }

    public void setOnCurrentLineNumberChangeListener(OnCurrentLineNumberChangeListener onCurrentLineNumberChangeListener) {
    }

    public void setOnScrollChangeListener(ScrollChangeListener onScrollChangeListener) {
        this.scrollChangeListener = onScrollChangeListener;
    }

    public void setSelectLineBgColor(int selectLineBgColor) {
        this.selectLineBgColor = selectLineBgColor;
    }

    @Override
    public void setSelection(int position) {
        int finalSelectionPosition = this.getTextLength();
        if(position < 0 || position > finalSelectionPosition) {
            return;
        }

        super.setSelection(position);
    }

    @Override
    public void setSelection(int selectionStart, int selectionEnd) {
        int finalSelectionPosition = this.getTextLength();
        if(selectionStart < 0 || selectionStart > finalSelectionPosition || selectionStart > selectionEnd) {
            return;
        }

        super.setSelection(selectionStart, selectionEnd);
    }

    @Override
    public void setTextSize(int textSize, float size) {
        float originTextSize = this.getTextSize();
        super.setTextSize(textSize, size);
        this.textSizeListeners.forEach(new TextSizeChangeEvent(originTextSize, size));
    }

    public void setWindowView(View windowView) {
        this.windowView = windowView;
    }

    /**
     * Scrolls the caret into view with margins, treating it as an empty range at getCursorIndex.
     */
    public static void revealCursor(CodeEditorView2 editorHost) {
        editorHost.scrollCursorIntoView(editorHost.getCursorIndex(), editorHost.getCursorIndex());
    }

    /**
     * Forwards every call to the delegate. Passing true as mutable lets the delegate be replaced
     * later with setTarget.
     */
    public static final class EditorInputConnection extends InputConnectionWrapper {
        public EditorInputConnection(InputConnection delegate) {
            super(delegate, true);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean deleteSurroundingText(int left, int right) {
            return super.deleteSurroundingText(left, right);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            Logger.debug("CodeEditorView", "sendKeyEvent() called with: event = [" + event + "]");
            return super.sendKeyEvent(event);
        }
    }

    /**
     * Runs View's long-click handling through super, skipping this class's performLongClick
     * override, which only returns true.
     */
    public final class LongPressTask implements Runnable {
        @Override
        public void run() {
            CodeEditorView2.super.performLongClick();
        }
    }

    /**
     * Keeps codeLineCount current and relays each edit to textChangeListeners. beforeTextChanged
     * counts newlines in the text about to be replaced, and onTextChanged counts the inserted ones
     * and applies the difference. One event object is refilled before each dispatch, so its fields
     * hold only for that dispatch.
     */
    public final class TextChangeListener extends SimpleTextWatcher {
        /**
         * Newlines in the text about to be replaced; set in beforeTextChanged and consumed by
         * onTextChanged.
         */
        public int pendingNewlineCount;
        /**
         * Offset of a newline typed on its own, or -1 when none is pending.
         */
        public int pendingChangeOffset;
        public final TextChangeEvent changeEvent;

        public TextChangeListener() {
            super();
            this.pendingChangeOffset = -1;
            this.changeEvent = new TextChangeEvent();
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);

            int changeOffset = this.pendingChangeOffset;
            this.pendingChangeOffset = -1;
            if(changeOffset != -1) {
                InputChangeLineListener inputChangeLineListener = CodeEditorView2.this.inputChangeLineListener;
                if(inputChangeLineListener != null) {
                    inputChangeLineListener.onLinesInput(s, changeOffset);
                }
            }

            CodeEditorView2.this.requestLayout();
            TextChangeEvent changeEvent = this.changeEvent;
            changeEvent.eventType = 2;
            changeEvent.payload = s;
            CodeEditorView2.this.textChangeListeners.forEach(changeEvent);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            // The range being replaced: count is its length, and after is the length of the text
            // that will take its place.
            CharSequence beforeText = s.subSequence(start, start + count);
            int newLine = 0;
            if(beforeText != null) {
                for(int i = 0; i < beforeText.length(); ++i) {
                    newLine += beforeText.charAt(i) != '\n' ? 0 : 1;
                }
            }

            this.pendingNewlineCount = newLine;
            TextChangeEvent changeEvent = this.changeEvent;
            changeEvent.eventType = 0;
            changeEvent.beforeText = beforeText;
            changeEvent.payload = s;
            changeEvent.start = start;
            changeEvent.count = count;
            changeEvent.after = after;
            CodeEditorView2.this.textChangeListeners.forEach(changeEvent);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            CharSequence newText = s.subSequence(start, start + count);
            int newLine = 0;
            if(newText != null) {
                for(int i = 0; i < newText.length(); ++i) {
                    newLine += newText.charAt(i) != '\n' ? 0 : 1;
                }
            }

            // Net change in lines: replacing a\nb, which has one newline, with x\ny\nz, which has
            // two, adds 1.
            newLine -= this.pendingNewlineCount;
            CodeEditorView2.this.codeLineCount += newLine;
            TextChangeEvent changeEvent = this.changeEvent;
            // Type 3, the line-count change, is sent before type 1, the text change.
            changeEvent.eventType = 3;
            changeEvent.payload = newLine;
            CodeEditorView2.this.textChangeListeners.forEach(this.changeEvent);
            this.pendingNewlineCount = 0;
            // a single newline was typed: remember where, so afterTextChanged can notify the listener
            if(!TextUtils.isEmpty(s) && count > before && count == 1 && s.charAt(start) == '\n' && CodeEditorView2.this.inputChangeLineListener != null) {
                this.pendingChangeOffset = start;
            }

            changeEvent = this.changeEvent;
            changeEvent.eventType = 1;
            changeEvent.newText = newText;
            changeEvent.payload = s;
            changeEvent.start = start;
            // count holds the replaced length and after holds the inserted length; type 1 passes
            // after on to the listener.
            changeEvent.count = before;
            changeEvent.after = count;
            CodeEditorView2.this.textChangeListeners.forEach(this.changeEvent);
        }

        /**
         * Reusable dispatch action. eventType selects the callback: 0 before, 1 on, 2 after, 3
         * line count. payload holds the CharSequence, the Editable or the Integer line delta for
         * that callback, and any other type calls nothing.
         */
        public final class TextChangeEvent implements ListenerRegistry.Action<TextEditListener> {
            public int eventType;
            public Object payload;
            public CharSequence beforeText;
            public CharSequence newText;
            public int start;
            public int count;
            public int after;

            @Override
            public void invoke(TextEditListener listener) {
                if(this.eventType == 0) {
                    listener.beforeTextChanged((CharSequence)this.payload, this.beforeText, this.start, this.count);
                    return;
                }

                if(this.eventType == 1) {
                    listener.onTextChanged((CharSequence)this.payload, this.newText, this.start, this.after);
                    return;
                }

                if(this.eventType == 2) {
                    listener.afterTextChanged(((Editable)this.payload));
                    return;
                }

                if(this.eventType == 3) {
                    listener.onLineCountChanged(((Integer)this.payload));
                }
            }
        }
    }
}
