/*
 * Turns touch gestures into clamped scroll positions of one view. Drags move the view directly,
 * and flings start an OverScroller whose positions computeScroll applies frame by frame. Every
 * position passes through scrollTo, so the view's adjustment and range limits apply to drags and
 * flings alike.
 */
package widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

/**
 * Scrolls a view by drags and flings within the bounds the view gives; the view calls
 * handleTouchEvent with each touch and computeScroll from its own computeScroll.
 */
public final class ViewScroller {
    private final View view;
    private final ScrollBounds bounds;
    private final OverScroller scroller;
    private final GestureDetector gestures;

    /**
     * The scroll range of a view, and how a wanted scroll position is adjusted before it is used.
     */
    public interface ScrollBounds {
        int adjustScrollX(int x);

        int adjustScrollY(int y);

        int getMinScrollX();

        int getMaxScrollX();

        int getMinScrollY();

        int getMaxScrollY();
    }

    /**
     * The type bound makes one object serve as both the scrolled view and its ScrollBounds, so
     * view and bounds always refer to the same instance.
     */
    public <V extends View & ScrollBounds> ViewScroller(V view) {
        this.view = view;
        this.bounds = view;
        this.scroller = new OverScroller(view.getContext());
        this.gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling at once, so the drag that follows starts from
                // where the fling stopped.
                if (!scroller.isFinished()) scroller.abortAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector gives distance as the old position minus the new one, so adding
                // it scrolls with the finger. At scrollX 100, a drag of 12 pixels to the left
                // gives distanceX 12 and asks for 112. The int cast drops fractions.
                scrollTo(ViewScroller.this.view.getScrollX() + (int) distanceX, ViewScroller.this.view.getScrollY() + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a finger moving right (positive velocity) must lower
                // scrollX. The fling is limited by the bounds as they are now, and the invalidate
                // makes the next frame call computeScroll.
                scroller.fling(ViewScroller.this.view.getScrollX(), ViewScroller.this.view.getScrollY(), -(int) velocityX, -(int) velocityY,
                        bounds.getMinScrollX(), bounds.getMaxScrollX(), bounds.getMinScrollY(), bounds.getMaxScrollY());
                ViewScroller.this.view.postInvalidateOnAnimation();
                return true;
            }
        });
    }

    private void scrollTo(int x, int y) {
        // The adjustment runs first and its result is then clamped, so it cannot leave the range.
        // With min 0 and max 500, an adjusted 620 becomes 500.
        int clampedX = Math.max(bounds.getMinScrollX(), Math.min(bounds.adjustScrollX(x), bounds.getMaxScrollX()));
        int clampedY = Math.max(bounds.getMinScrollY(), Math.min(bounds.adjustScrollY(y), bounds.getMaxScrollY()));
        view.scrollTo(clampedX, clampedY);
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    public void computeScroll() {
        // computeScrollOffset returns false once the fling has ended, which ends the chain of
        // invalidations.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            view.postInvalidateOnAnimation();
        }
    }
}
