/*
 * Wraps a CodeEditorView2 inside a FrameLayout so it can be placed in layouts and code like an
 * ordinary view, while the inner editor does the real work. Each constructor builds the same child
 * stack, an empty View first and the editor second, then passes the empty View to the editor
 * through setWindowView. The other methods forward their calls unchanged to realCodeEditorView,
 * including the CodeEditorListener methods. Callers may use either this wrapper or
 * getRealCodeEditorView() and reach the same editor state.
 */
package com.prinovik.vide.view.code_editor.code_editor_view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import editor.view.CodeEditorListener;
import editor.view.CodeEditorView2;

import listener.ScrollChangeListener;

/**
 * 对外提供一个FrameLayout包装实例，真正的功能由内部的 CodeEditorView2 来实现
 */
public class CodeEditorView extends FrameLayout implements CodeEditorListener {

    /**
     * Created in each constructor and never reassigned, so it is non-null once construction
     * returns.
     */
    public final CodeEditorView2 realCodeEditorView;

    public CodeEditorView(Context context) {
        // With no attributes, the platform text view style is passed to this frame as its default
        // style attribute.
        super(context, null, android.R.attr.textViewStyle);
        realCodeEditorView = new CodeEditorView2(getContext());

        View view = new View(getContext());

        addView(view);
        // View 在 coder view 后面
        addView(realCodeEditorView);
        // setWindowView is called only after both views are children, so the editor receives a
        // view already attached to this frame.
        realCodeEditorView.setWindowView(view);
    }

    /**
     * Layout inflation uses this constructor; it repeats the child setup of the one-argument
     * constructor, so a change to one must be made in both.
     */
    public CodeEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        realCodeEditorView = new CodeEditorView2(getContext());

        View view = new View(getContext());

        addView(view);
        // View 在 coder view 后面
        addView(realCodeEditorView);
        realCodeEditorView.setWindowView(view);
    }

    public final CodeEditorView2 getRealCodeEditorView() {
        return realCodeEditorView;
    }

    /**
     * Returns the same object as getEditable(); both read from the inner editor.
     */
    public Editable getEditableText() {
        return realCodeEditorView.getEditable();
    }

    public void setCodes(@NonNull String codes) {
        realCodeEditorView.setCodes(codes);
    }

    public int getCodeLineCount() {
        return realCodeEditorView.getCodeLineCount();
    }

    @Override
    public int getTextLength() {
        return realCodeEditorView.getTextLength();
    }

    public String getCodes() {
        return realCodeEditorView.getCodes();
    }

    public void setCodeColor(int texColor) {
        realCodeEditorView.setCodeColor(texColor);
    }

    public void setCanEdit(boolean canEdit) {
        realCodeEditorView.setCanEdit(canEdit);
    }

    public void setCanScaleTextSize(boolean canScaleTextSize) {
        realCodeEditorView.setCanScaleTextSize(canScaleTextSize);
    }

    public void setOnScrollChangeListener(@NonNull ScrollChangeListener l) {
        realCodeEditorView.setOnScrollChangeListener(l);
    }

    public void setCanScroll(boolean canScroll) {
        realCodeEditorView.setCanScroll(canScroll);
    }

    public void setCanShowHighlightLine(boolean isShowHighlightLine) {
        realCodeEditorView.setCanShowHighlightLine(isShowHighlightLine);
    }

    public void setSelectLineBgColor(int selectLineBgColor) {
        realCodeEditorView.setSelectLineBgColor(selectLineBgColor);
    }

    public void setInputChangeLineListener(@NonNull CodeEditorListener.InputChangeLineListener inputChangeLineListener) {
        realCodeEditorView.setInputChangeLineListener(inputChangeLineListener);
    }

    public void setOnCurrentLineNumberChangeListener(@NonNull CodeEditorListener.OnCurrentLineNumberChangeListener onCurrentLineNumberChangeListener) {
        realCodeEditorView.setOnCurrentLineNumberChangeListener(onCurrentLineNumberChangeListener);
    }

    @Override
    public int getCurrentSelectLine() {
        return realCodeEditorView.getCurrentSelectLine();
    }

    @Override
    public int getOffsetFromCurrentLineStart() {
        return realCodeEditorView.getOffsetFromCurrentLineStart();
    }

    @Override
    public void setSelection(int index) {
        realCodeEditorView.setSelection(index);
    }

    @Override
    public int getSelectionEnd() {
        return realCodeEditorView.getSelectionEnd();
    }

    @Override
    public int getSelectionStart() {
        return realCodeEditorView.getSelectionStart();
    }

    /**
     * Overridden so a listener set on the wrapper is attached to the inner editor instead, and
     * taps on the editor reach it; the frame's own click listener is not set here.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        realCodeEditorView.setOnClickListener(l);
    }

    public void setHorizontallyScrolling(boolean horizontallyScrolling) {
        realCodeEditorView.setHorizontallyScrolling(horizontallyScrolling);
    }

    @Override
    public Editable getEditable() {
        return realCodeEditorView.getEditable();
    }

    @Override
    public int getCursorPosition() {
        return realCodeEditorView.getCursorPosition();
    }

    @Override
    public String getTextString() {
        return realCodeEditorView.getTextString();
    }
}
