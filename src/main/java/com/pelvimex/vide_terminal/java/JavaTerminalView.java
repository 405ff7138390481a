/*
 * Renders a scrolling monospace terminal whose text lives in a list of editable lines, and turns
 * soft-keyboard input into both on-screen text and a shared input queue that reader threads block
 * on. Callbacks on the anonymous input connection send text through handleInput, which echoes it
 * into lines via addNewLines, appends it to the queue buffer, and wakes waiters on the queue
 * monitor and, for line breaks, on the static line lock. DEL shortens both the last line and the
 * queued buffer by one character, within the limit kept in pendingInputLength. onDraw paints every
 * line plus a block cursor after the last one, then scrolls the cursor into view when needsScroll
 * is set. Reader methods block on the matching monitor until a character or a whole line is
 * buffered.
 */
package com.pelvimex.vide_terminal.java;

import logging.Logger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.config.Dimens;
import app.terminal.TerminalTheme;
import app.terminal2.TerminalClickListener;
import app.terminal2.TerminalInputQueue;

import java.util.Iterator;
import java.util.LinkedList;

import app.widget.DebouncedClickListener;
import widget.ViewScroller;

/**
 * Implements ScrollBounds so the ViewScroller can ask for scroll limits; both axes run from 0
 * upward with no adjustment.
 */
public class JavaTerminalView extends View implements ViewScroller.ScrollBounds {
    public final TerminalInputQueue inputQueue = new TerminalInputQueue();
    public final CharSequence linePrefix;
    /**
     * Set by every text change and cleared by onDraw once it has scrolled the cursor into view;
     * volatile so a write from an input path is seen by the drawing code.
     */
    public volatile boolean needsScroll;
    /**
     * When false, handleInput drops all IME text, Enter included; the DEL path does not check it.
     */
    public volatile boolean editable = true;
    /**
     * Number of characters typed into the last line since the most recent newline; DEL may erase
     * only while it is above zero, so text before the last break cannot be deleted this way.
     */
    public int pendingInputLength;
    /**
     * The last element is the line that receives new input; addNewLines and the DEL path change it
     * while holding this view's monitor, and onDraw iterates it.
     */
    public final LinkedList<Editable> lines = new LinkedList<>();
    public final TextPaint textPaint = new TextPaint();
    /**
     * Read once from textPaint in the constructor; top is negative, so -top is the first baseline
     * and bottom - top is the line height used for drawing and scrolling.
     */
    public Paint.FontMetricsInt fontMetrics;
    public final ViewScroller scroller = new ViewScroller(this);
    /**
     * Raw list of strings that removeRemovableText strips from every line after each echo; entries
     * are cast to String when read.
     */
    public final LinkedList removableTexts = new LinkedList();

    /**
     * Requests focus so the soft keyboard can attach, installs the debounced click listener, and
     * seeds lines with one prompt line before the paint is configured.
     */
    public JavaTerminalView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setOnClickListener(new DebouncedClickListener(new TerminalClickListener(this)));
        setBackgroundColor(TerminalTheme.getCurrentPalette()[1]);

        // Has to run before addPromptLine, which copies linePrefix into the first line.
        this.linePrefix = getLinePrefix();
        addPromptLine();

        textPaint.setColor(TerminalTheme.getCurrentPalette()[0]);
        // Text size is 14 dp rounded to whole pixels, e.g. density 2.75 gives (int) (38.5 + 0.5) =
        // 39 px; if display metrics are not ready yet, -1 is passed instead.
        textPaint.setTextSize((Dimens.isDisplayMetricsReady() ?
                (int) (14 * Dimens.displayMetrics.density + 0.5f) : -1));
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetricsInt();
    }

    /**
     * Subclasses may override this to supply a prompt; it is called from the constructor, so an
     * override runs before the subclass's own field initialisers.
     */
    public CharSequence getLinePrefix() {
        return "";
    }

    private void setCanEditing(boolean canEditing) {
        editable = canEditing;
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // TYPE_NULL asks the keyboard for plain key events rather than rich editing, and the
        // no-fullscreen flag keeps the extract UI from covering the view.
        outAttrs.inputType = InputType.TYPE_NULL;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN;
        // Passing true makes BaseInputConnection keep its own editable buffer, which commitText
        // and finishComposingText read from and then clear.
        return new BaseInputConnection(this, true) {
            @Override
            public final boolean sendKeyEvent(KeyEvent keyEvent) {
                Logger.debug("TerminalView", "IME: sendKeyEvent(" + keyEvent + ")");
                // Only key-up events act, so one down/up pair yields a single newline or deletion.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    int keyCode = keyEvent.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        handleInput("\n");
                    } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                        boolean deleteText = false;
                        synchronized (JavaTerminalView.this) {
                            // Both pendingInputLength > 0 and a last line that is not just the
                            // prompt must hold, so DEL never erases the prompt.
                            if (pendingInputLength > 0) {
                                Editable lastLine = lines.getLast();
                                if (!TextUtils.equals(linePrefix, lastLine)) {
                                    int length = lastLine.length();
                                    lastLine.delete(length - 1, length);
                                    pendingInputLength--;
                                    deleteText = true;
                                    needsScroll = true;
                                    postInvalidate();
                                }
                            }
                        }
                        // The queue is trimmed outside the view lock, and only when the visible
                        // line was actually shortened.
                        if (deleteText) {
                            // Drop the last queued character as well
                            TerminalInputQueue queue = inputQueue;
                            if (queue.buffer.length() > 0) {
                                int length = queue.buffer.length();
                                queue.buffer.delete(length - 1, length);
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public final boolean deleteSurroundingText(int leftLength, int rightLength) {
                Logger.log(4, "TerminalView", "IME: deleteSurroundingText(" + leftLength + ", " + rightLength + ")", false, null);
                // Each of the leftLength characters becomes one synthetic DEL key-up, so deleting
                // 3 characters runs the DEL path 3 times; rightLength is only forwarded to the
                // base implementation.
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                for (int i = 0; i < leftLength; i++) {
                    sendKeyEvent(keyEvent);
                }
                return super.deleteSurroundingText(leftLength, rightLength);
            }

            @Override
            public final boolean finishComposingText() {
                Logger.log(4, "TerminalView", "IME: finishComposingText()", false, null);
                super.finishComposingText();
                // After the base class ends composition, whatever sits in the connection's
                // editable is echoed and queued, then cleared so it is not sent a second time.
                handleInput(getEditable());
                getEditable().clear();
                return true;
            }

            @Override
            public final boolean commitText(CharSequence text, int newCursorPosition) {
                Logger.log(4, "TerminalView", "IME: commitText(\"" + text + "\", " + newCursorPosition + ")", false, null);
                // The base commitText puts the text into the connection's editable; it is read
                // back, handled, and cleared so the next commit starts empty.
                super.commitText(text, newCursorPosition);
                Editable getEditable = getEditable();
                handleInput(getEditable);
                getEditable.clear();
                return true;
            }

            public final void handleInput(CharSequence charSequence) {
                if (editable) {
                    // addNewLines returns false only for null or empty text, and in that case
                    // nothing is queued.
                    boolean addNewLines = addNewLines(charSequence);
                    if (addNewLines) {
                        TerminalInputQueue queue = inputQueue;
                        String input = charSequence.toString();
                        if (!TextUtils.isEmpty(input)) {
                            queue.buffer.append(input);
                            Logger.debug("TerminalInputQueue",
                                    "appendInput() called with: input = [" + input + "], length = " + input.length());
                            // A line break wakes up readers waiting for a whole line
                            if (input.contains("\r") || input.contains("\n")) {
                                Object lock = TerminalInputQueue.lineLock;
                                synchronized (lock) {
                                    lock.notifyAll();
                                }
                            }
                            // Every non-empty input wakes character readers waiting on the queue
                            // in getOneCharInputBlock.
                            synchronized (queue) {
                                queue.notifyAll();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Splits the text at each '\n': text before a break is appended to the last line, each break
     * starts a new prompt line, and the tail goes to the new last line. For "ab\ncd" on a line
     * holding "x", that line becomes "xab", a new line gets "cd", start ends at 3, so
     * pendingInputLength becomes 4 - 3 = 2. With no newline start stays 0 and the length is added
     * to the running count, e.g. 1 + 2 = 3.
     */
    private boolean addNewLines(CharSequence charSequence) {
        synchronized (this) {
            if (TextUtils.isEmpty(charSequence)) {
                return false;
            }
            String valueOf = String.valueOf(charSequence);
            int length = charSequence.length();
            int start = 0;
            for (int index = 0; index < length; index++) {
                if (valueOf.charAt(index) == '\n') {
                    // start < index skips empty segments, so consecutive breaks only add empty
                    // prompt lines.
                    if (start < index) {
                        String substring = valueOf.substring(start, index);
                        if (!TextUtils.isEmpty(substring)) {
                            // Recreates a line if the list is empty, so getLast has a line to
                            // return.
                            if (lines.isEmpty()) {
                                addPromptLine();
                            }
                            Editable lastLine = lines.getLast();
                            lastLine.append(substring);
                        }
                    }
                    addPromptLine();
                    start = index + 1;
                }
            }
            if (start < length) {
                String rest = valueOf.substring(start);
                if (lines.isEmpty()) {
                    addPromptLine();
                }
                lines.getLast().append(rest);
            }
            pendingInputLength = start > 0 ? length - start : pendingInputLength + length;
            // Registered strings are stripped after every echo, then a scroll is flagged and
            // postInvalidate schedules a redraw from whichever thread is running.
            removeRemovableText();
            needsScroll = true;
            postInvalidate();
            return true;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With top = -30 and bottom = 8 the first baseline is at 30 and each following line is 38
        // lower.
        int y2 = -fontMetrics.top;
        int paddingLeft = 0;
        int paddingStart = getPaddingLeft() + paddingLeft;
        CharSequence subCharSequence = "";
        for (Editable editable : lines) {
            subCharSequence = editable;
            canvas.drawText(subCharSequence.toString(), paddingStart, y2, textPaint);
            y2 += (fontMetrics.bottom - fontMetrics.top);
        }
        // The cursor starts right after the last line's text and is TerminalTheme.fontSize / 2
        // wide.
        float lineTextWidth = textPaint.measureText(subCharSequence.toString()) + getPaddingStart();
        float cursorStartX = lineTextWidth;
        float cursorEndX = lineTextWidth + (TerminalTheme.fontSize / 2);
        // y2 is one line height past the last baseline, and 2 * top - bottom goes back up to the
        // top of the last line. With top = -30, bottom = 8 and three lines, y2 = 30 + 3 * 38 =
        // 144, so the cursor spans 144 - 68 = 76 down to 76 + 38 = 114.
        float cursorStartY = y2 + (2 * fontMetrics.top - fontMetrics.bottom);
        float cursorEndY = cursorStartY + (fontMetrics.bottom - fontMetrics.top);
        // The paint is switched to palette entry 2 for the cursor and restored, so the next
        // frame's text keeps its colour.
        int color = textPaint.getColor();
        textPaint.setColor(TerminalTheme.getCurrentPalette()[2]);
        canvas.drawRect(cursorStartX, cursorStartY, cursorEndX, cursorEndY, textPaint);
        textPaint.setColor(color);
        if (needsScroll) {
            // Keep the cursor inside the visible area
            int w = getWidth();
            int h = getHeight();
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            int dx = 0;
            // Scrolls right just far enough to show the cursor's right edge, or left to its start;
            // when the last line is only the prompt the view goes all the way back to x = 0.
            if (cursorEndX > scrollX + w) {
                dx = (int) (cursorEndX - w - scrollX);
            } else if (cursorStartX < scrollX) {
                dx = (int) (cursorStartX - scrollX);
                if (!lines.isEmpty()) {
                    CharSequence charSequence = lines.getLast();
                    if (TextUtils.equals(linePrefix, charSequence)) {
                        dx = -scrollX;
                    }
                }
            }
            int dy = 0;
            // The same rule vertically: scroll down until the cursor's bottom meets the bottom
            // edge, or up to its top.
            if (cursorEndY > h + scrollY) {
                dy = (int) (cursorEndY - h - scrollY);
            } else if (cursorStartY < scrollY) {
                dy = (int) (cursorStartY - scrollY);
            }
            if (dx != 0 || dy != 0) {
                scrollBy(dx, dy);
            }
            // Cleared after one pass, so the view scrolls again only after the next text change.
            needsScroll = false;
        }
    }

    /**
     * Each line is a fresh mutable builder that starts with the prefix, so appending input never
     * alters linePrefix.
     */
    public final void addPromptLine() {
        Editable promptTxt = TextUtils.isEmpty(linePrefix) ? new SpannableStringBuilder() : new SpannableStringBuilder().append(linePrefix);
        lines.add(promptTxt);
    }

    /**
     * For each registered string and each non-empty line, collects every non-overlapping match
     * offset from left to right and deletes them; removing "ab" from "xabab" finds offsets 1 and
     * 3, and deleting 3 and then 1 leaves "x".
     */
    public final void removeRemovableText() {
        LinkedList linkedList = new LinkedList();
        Iterator it = removableTexts.iterator();
        while (it.hasNext()) {
            String removable = (String) it.next();
            for (Editable line : lines) {
                if (!TextUtils.isEmpty(line)) {
                    String valueOf = String.valueOf(line);
                    int length = removable.length();
                    linkedList.clear();
                    for (int i = 0; ; ) {
                        int indexOf = valueOf.indexOf(removable, i);
                        if (indexOf == -1) break;
                        linkedList.add(indexOf);
                        // Skipping past the whole match keeps matches from overlapping; removing
                        // "aa" from "aaa" finds only offset 0 and leaves "a".
                        i = indexOf + length;
                    }
                    // Delete from the end so earlier offsets stay valid
                    Iterator it2 = linkedList.descendingIterator();
                    while (it2.hasNext()) {
                        int intValue = (Integer) it2.next();
                        line = line.delete(intValue, intValue + length);
                    }
                }
            }
        }
    }

    /**
     * Delegates to the queue's waitForInput, the same call getCurrentInputBlock makes.
     */
    public String getCurrentInput() {
        return inputQueue.waitForInput();
    }

    public char getOneCharInputBlock() {
        TerminalInputQueue queue = inputQueue;
        // Waits only when the buffer is empty. An interrupt is logged and re-asserted once a
        // character is available.
        boolean interrupted = false;
        // Pairs with the notifyAll on the queue in handleInput; nextChar runs after the lock is
        // released.
        synchronized (queue) {
            while (queue.buffer.length() <= 0) {
                try {
                    queue.wait();
                } catch (InterruptedException e) {
                    Logger.logThrowable(e);
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return queue.nextChar();
    }

    /**
     * Waits on the static TerminalInputQueue.lineLock, which handleInput notifies for input
     * holding "\r" or "\n"; the loop checks only for "\n", so input with just "\r" leaves it
     * waiting. Returns what takeLine gives for the first "\n" index.
     */
    public String getCurrentLineBlock() {
        TerminalInputQueue queue = inputQueue;
        int indexOf;
        // Wait for a line break when no complete line is buffered yet
        boolean interrupted = false;
        Object lock = TerminalInputQueue.lineLock;
        synchronized (lock) {
            while ((indexOf = queue.buffer.indexOf("\n")) <= -1) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return queue.takeLine(indexOf);
    }

    @Override
    public final void computeScroll() {
        // Scroll animation on each frame is left to the scroller.
        scroller.computeScroll();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The scroller sees every touch first; super still runs so taps reach the debounced click
        // listener.
        scroller.handleTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final boolean onCheckIsTextEditor() {
        // Returning true lets the system show a soft keyboard for this view.
        return true;
    }

    @Override
    public final int adjustScrollX(int i) {
        // Scroll values pass through unchanged; with the bounds below, offsets are limited only to
        // zero and up.
        return i;
    }

    @Override
    public final int adjustScrollY(int i) {
        return i;
    }

    @Override
    public int getMinScrollX() {
        return 0;
    }

    @Override
    public int getMaxScrollX() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMinScrollY() {
        return 0;
    }

    @Override
    public int getMaxScrollY() {
        return Integer.MAX_VALUE;
    }

    /**
     * Blocks in the queue's waitForInput, the same as getCurrentInput.
     */
    public String getCurrentInputBlock() {
        return inputQueue.waitForInput();
    }
}
