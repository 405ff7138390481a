/*
 * Stand-in for the terminal library's TerminalView (the library is not served): shows a
 * session's emulator screen in a monospace font, sizes the emulator to the view (which starts
 * the session's program), sends typed keys and committed text to the program, and reports
 * pinches and taps to its client.
 */
package com.termux.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.termux.terminal.TerminalEmulator;
import com.termux.terminal.TerminalSession;
import com.termux.terminal.TextStyle;

public class TerminalView extends View {
    public TerminalSession terminalSession;
    public TerminalEmulator emulator;
    public TerminalViewClient viewClient;
    public int topRow;
    public int combiningAccent;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TerminalView(Context context, AttributeSet attributes) {
        super(context, attributes);
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setTextSize(28);
        setFocusable(true);
        setFocusableInTouchMode(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (viewClient != null) {
                    scale = viewClient.onScale(scale * detector.getScaleFactor());
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (viewClient != null) viewClient.onSingleTapUp();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (viewClient != null) viewClient.onLongPress(e);
            }
        });
    }

    public void setTerminalViewClient(TerminalViewClient client) {
        this.viewClient = client;
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        updateSize();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface == null ? Typeface.MONOSPACE : typeface);
        updateSize();
        invalidate();
    }

    /**
     * Shows session in this view; its program starts once the view has a size.
     */
    public boolean attachSession(TerminalSession session) {
        if (session == terminalSession) return false;
        topRow = 0;
        terminalSession = session;
        emulator = null;
        combiningAccent = 0;
        updateSize();
        setVerticalScrollBarEnabled(true);
        return true;
    }

    /**
     * Sizes the session's emulator to the view: as many columns and rows as the font allows.
     */
    public void updateSize() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || terminalSession == null) return;
        int columns = Math.max(4, (int) (width / charWidth()));
        int rows = Math.max(4, (int) (height / lineHeight()));
        if (emulator == null || columns != emulator.mColumns || rows != emulator.mRows) {
            terminalSession.updateSize(columns, rows);
            boolean first = emulator == null;
            emulator = terminalSession.getEmulator();
            if (first && viewClient != null) viewClient.onEmulatorSet(terminalSession);
            invalidate();
        }
    }

    private float charWidth() {
        float width = textPaint.measureText("X");
        return width > 0 ? width : Math.max(1f, textPaint.getTextSize() * 0.6f);
    }

    private float lineHeight() {
        float height = textPaint.getFontSpacing();
        return height > 0 ? height : Math.max(1f, textPaint.getTextSize() * 1.2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateSize();
    }

    /**
     * The emulator's screen changed: draw it again.
     */
    public void onScreenUpdated() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TerminalEmulator terminal = emulator;
        if (terminal == null) return;
        int[] colors = terminal.mColors.mCurrentColors;
        canvas.drawColor(colors[TextStyle.COLOR_INDEX_BACKGROUND]);
        textPaint.setColor(colors[TextStyle.COLOR_INDEX_FOREGROUND]);
        float lineHeight = lineHeight();
        float baseline = -textPaint.ascent();
        for (int row = 0; row < terminal.mRows; row++) {
            // Only screen rows are drawn, in one colour, while the library's renderer also draws
            // per-cell colours and styles, transcript rows when scrolled back from topRow, and the
            // selection.
            canvas.drawText(terminal.getRowText(row), 0, baseline + row * lineHeight, textPaint);
        }
        float charWidth = charWidth();
        textPaint.setColor(colors[TextStyle.COLOR_INDEX_CURSOR]);
        float x = terminal.getCursorCol() * charWidth;
        float y = terminal.getCursorRow() * lineHeight;
        // The cursor is always a thin bar under the cell, where the library defaults to a filled
        // block and can blink it.
        canvas.drawRect(x, y + lineHeight - 4, x + charWidth, y + lineHeight, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Touch never scrolls back into the transcript or starts text selection here, as it can in
        // the library.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_NULL;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                if (terminalSession != null) {
                    terminalSession.write(text.toString().replace('\n', '\r'));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                for (int i = 0; i < beforeLength; i++) sendKeyToSession(KeyEvent.KEYCODE_DEL, 0);
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (viewClient != null) viewClient.onKeyDown(event, terminalSession);
        // Ctrl, Alt and function keys are not encoded, and arrow keys ignore application cursor
        // mode, both of which the library's key handler covers.
        return sendKeyToSession(keyCode, event.getUnicodeChar()) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (viewClient != null) viewClient.onKeyUp(event);
        return super.onKeyUp(keyCode, event);
    }

    private boolean sendKeyToSession(int keyCode, int unicodeChar) {
        if (terminalSession == null) return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER: terminalSession.write("\r"); return true;
            case KeyEvent.KEYCODE_DEL: terminalSession.write("\u007f"); return true;
            case KeyEvent.KEYCODE_TAB: terminalSession.write("\t"); return true;
            case KeyEvent.KEYCODE_DPAD_UP: terminalSession.write("\u001b[A"); return true;
            case KeyEvent.KEYCODE_DPAD_DOWN: terminalSession.write("\u001b[B"); return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT: terminalSession.write("\u001b[C"); return true;
            case KeyEvent.KEYCODE_DPAD_LEFT: terminalSession.write("\u001b[D"); return true;
            default:
                if (unicodeChar > 0) {
                    terminalSession.writeCodePoint(false, unicodeChar);
                    return true;
                }
                return false;
        }
    }
}
