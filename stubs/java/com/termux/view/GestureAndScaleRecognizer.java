/*
 * Stand-in for the terminal library's GestureAndScaleRecognizer (the library is not served):
 * turns a view's touches into taps, scrolls, flings, long presses and pinches for its listener,
 * in the form the app's console listener takes.
 */
package com.termux.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class GestureAndScaleRecognizer {
    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        void onScroll(MotionEvent e, float distanceY);

        void onFling2(MotionEvent e2, float velocityX, float velocityY);

        void stopFling();

        void onScale(float scale);

        void onScaleEnd();

        boolean onDown(MotionEvent e);

        void onLongPress(MotionEvent e);
    }

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public GestureAndScaleRecognizer(Context context, Listener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                listener.stopFling();
                return listener.onDown(e) || true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only the vertical distance is passed on, whereas the library's recognizer also
                // hands its listener the horizontal one.
                listener.onScroll(e2, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                listener.onFling2(e2, velocityX, velocityY);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd();
            }
        });
    }

    public void onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
    }
}
