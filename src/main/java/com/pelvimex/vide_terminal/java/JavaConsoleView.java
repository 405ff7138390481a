package com.pelvimex.vide_terminal.java;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatEditText;

import com.termux.view.GestureAndScaleRecognizer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import app.terminal.TerminalTheme;
import app.terminal2.ConsoleAppendRunnable;
import app.terminal2.ConsoleGestureListener;
import app.terminal2.TaskRunnable;
import app.util.CommonUtils;

/**
 * The Java program's console: the program's output is appended (errors in red) and stays
 * read-only; what the user types after it is sent as input when a line is ended, through
 * inputSink to the inputListener. Pinches change the font size, drags and flings scroll.
 */
public class JavaConsoleView extends AppCompatEditText {
    /**
     * Length of the read-only part: the output and the input already sent.
     */
    public int charCount;
    public int contentHeight;
    public final OverScroller scroller;
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public InputSink inputSink;
    public InputListener inputListener;
    /** Set by the Java run; a typed line goes out with its line end either way. */
    private boolean needAppendEOFAfterInputData;
    /** True while the program's output is appended: it is neither filtered nor sent as input. */
    private boolean appendingOutput;
    private final GestureAndScaleRecognizer gestures;
    private final LayoutListener layoutListener = new ContentLayoutListener();

    public interface InputSink {
        void write(byte[] data);
    }

    public interface InputListener {
        void onInput(byte[] input);
    }

    public interface OnInputListener extends InputListener {
    }

    /**
     * Hands the console to TaskRunnable, which records its content height after each layout.
     */
    public interface LayoutListener {
        JavaConsoleView getConsoleView();
    }

    private final class ContentLayoutListener implements LayoutListener, ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public JavaConsoleView getConsoleView() {
            return JavaConsoleView.this;
        }

        @Override
        public void onGlobalLayout() {
            new TaskRunnable(0, this).run();
        }
    }

    public JavaConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestures = new GestureAndScaleRecognizer(context, new ConsoleGestureListener(this));
        setGravity(Gravity.TOP | Gravity.START);
        setBackgroundColor(Color.TRANSPARENT);
        setTypeface(Typeface.MONOSPACE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TerminalTheme.fontSize);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setHorizontallyScrolling(false);
        // The console fills its container; TerminalConsoleView keeps this size and adds margins.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inputSink = data -> {
            InputListener listener = inputListener;
            if (listener != null) listener.onInput(data);
        };
        // Nothing before charCount may be changed; typed text goes after it.
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                dstart < charCount && !appendingOutput ? dest.subSequence(dstart, dend) : null});
        getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) layoutListener);
    }

    public void setNeedAppendEOFAfterInputData(boolean needAppendEOF) {
        this.needAppendEOFAfterInputData = needAppendEOF;
    }

    /**
     * Shows length bytes of the program's output (isOutput) or error output.
     */
    public void printOutput(int length, boolean isOutput, byte[] data) {
        String text = new String(data, 0, length, StandardCharsets.UTF_8);
        // The append, and its trim of the earliest output, pass the input filter and are not sent as
        // input; typed text reaches the Editable directly.
        ConsoleAppendRunnable append = new ConsoleAppendRunnable(this, text, isOutput);
        CommonUtils.runOnMainThread(() -> {
            appendingOutput = true;
            try {
                append.run();
            } finally {
                appendingOutput = false;
            }
        });
    }

    public void appendOutput(int length, boolean isOutput, byte[] data) {
        printOutput(length, isOutput, data);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (stopped == null || stopped.get() || appendingOutput || lengthAfter == 0 || start < charCount) return;
        Editable editable = getText();
        int lineEnd = editable == null ? -1 : editable.toString().lastIndexOf('\n');
        if (lineEnd < charCount) return;
        // The typed lines up to the last line end are sent with it, which a program's line read
        // waits for (the run service's and a pipe's alike); they become read-only.
        String typed = editable.subSequence(charCount, lineEnd + 1).toString();
        charCount = lineEnd + 1;
        inputSink.write(typed.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable editable = getText();
        if (editable != null && selStart == selEnd && selStart < charCount && charCount <= editable.length()) {
            setSelection(editable.length());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
