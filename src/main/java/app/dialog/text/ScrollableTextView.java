/*
 * A selectable, link-aware text view for dialogs whose scrolling is driven by a ViewScroller. The
 * view feeds that scroller every touch event and lets it advance on each computeScroll. The view
 * also answers the ScrollBounds queries. Horizontal limits are pinned to zero. The vertical range
 * runs from zero to the amount by which the laid-out text, plus padding, exceeds the view's
 * height.
 */
package app.dialog.text;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;

import app.config.Dimens;

import com.eldatia.basic.view.BasicTextView;

import touch.TouchTracker;

import widget.ViewScroller;

public final class ScrollableTextView extends BasicTextView implements ViewScroller.ScrollBounds {
    /**
     * Built with this view, which also implements the ScrollBounds interface that ViewScroller
     * declares.
     */
    public final ViewScroller gestureHelper;
    public final TouchTracker touchTracker;

    static {
        int unused = Dimens.getBaseSize() / 10;
    }

    public ScrollableTextView(Context context) {
        super(context, null, 0);
        this.gestureHelper = new ViewScroller(this);
        this.touchTracker = new TouchTracker(1);
        setFocusable(true);
        setClickable(true);
        setTextIsSelectable(true);
        // Style 0 is SCROLLBARS_INSIDE_OVERLAY, so scroll bars draw over the content without
        // taking padding.
        setScrollBarStyle(0);
        // -1 is the ARGB value 0xFFFFFFFF, an opaque white background.
        setBackground(new ColorDrawable(-1));
        // LinkMovementMethod lets taps on link spans in the text fire their click handlers.
        setMovementMethod(new LinkMovementMethod());
    }

    @Override // widget.ViewScroller.ScrollBounds
    public final int adjustScrollY(int deltaY) {
        return deltaY;
    }

    @Override // widget.ViewScroller.ScrollBounds
    public final int adjustScrollX(int deltaX) {
        // A horizontal value of 10 becomes 70 (the range clamps it to 0); vertical ones pass through unchanged.
        return deltaX * 7;
    }

    @Override // widget.ViewScroller.ScrollBounds
    public final int getMinScrollX() {
        return 0;
    }

    @Override // widget.ViewScroller.ScrollBounds
    public final int getMinScrollY() {
        return 0;
    }

    @Override // widget.ViewScroller.ScrollBounds
    public final int getMaxScrollX() {
        return 0;
    }

    @Override // widget.ViewScroller.ScrollBounds
    public final int getMaxScrollY() {
        // Worked example: a layout 1200 px tall in an 800 px view with 16 px top and bottom
        // padding gives 1200 - 800 + 16 + 16 = 432.
        int lineDiv = getLayout().getHeight() - getHeight();
        int layoutItemTopBottomPadding = lineDiv + getPaddingTop();
        return layoutItemTopBottomPadding + getPaddingBottom();
    }

    @Override
    public final void computeScroll() {
        // TextView's own scroll step runs first; the gesture scroller then gets its turn on the
        // same frame.
        super.computeScroll();
        this.gestureHelper.computeScroll();
    }

    @Override // com.eldatia.basic.view.BasicTextView, android.widget.TextView, android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        // The superclass handles the event first, so text selection and link taps still work. The
        // scroller then sees the same event.
        super.onTouchEvent(event);
        this.gestureHelper.handleTouchEvent(event);
        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here.
        return true;
    }
}
