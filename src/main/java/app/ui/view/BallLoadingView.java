/*
 * Draws four circles in a row whose sizes pulse between half and full radius. One repeating
 * animator moves a shared phase from 0 to 1 and redraws on every frame. startLoading and
 * stopLoading own that animator, and detaching from the window stops it. The radius setter changes
 * the measured size as well as the drawing.
 */
package app.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Four balls in a row that grow and shrink one after another while loading.
 */
public class BallLoadingView extends View {

    private final int[] ballColors = {0xFF1E88E5, 0xFF43A047, 0xFFFDD835, 0xFFE53935};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Measured in pixels; both onMeasure and onDraw scale from it.
     */
    private float ballRadius = 20f;
    private float phase;
    private ValueAnimator animator;

    public BallLoadingView(Context context) {
        super(context);
    }

    public float getBallRadius() {
        return ballRadius;
    }

    public void setBallRadius(float radius) {
        ballRadius = radius;
        // Calls requestLayout rather than just invalidate, because the measured width and height
        // are multiples of the radius. The colour setters only redraw.
        requestLayout();
    }

    public void setFirstBallColor(int color) {
        ballColors[0] = color;
        invalidate();
    }

    public void setSecondBallColor(int color) {
        ballColors[1] = color;
        invalidate();
    }

    public void setThirdBallColor(int color) {
        ballColors[2] = color;
        invalidate();
    }

    public void setFourthBallColor(int color) {
        ballColors[3] = color;
        invalidate();
    }

    public void startLoading() {
        // Calling it while the animation is running keeps the current one instead of restarting it
        // from phase 0.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // In one 1.2 s cycle every ball pulses once, each a quarter cycle (300 ms) after the one
        // before it.
        animator.setDuration(1200L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting phase to 0 leaves a still frame: ball 0 at full size, ball 2 at half size, and
        // balls 1 and 3 at about 0.85.
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Centres are 3 radii apart, so the outer centres are 9 radii apart, plus one radius on
        // each side: 11 radii wide and 2 high. A radius of 20 gives 220 by 40, plus padding.
        int width = (int) Math.ceil(ballRadius * 11);
        int height = (int) Math.ceil(ballRadius * 2);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = ballRadius * 3;
        // Shifting left by 1.5 steps centres the row, so the ball centres fall at -4.5, -1.5, 1.5
        // and 4.5 radii from the middle.
        float startX = getWidth() / 2f - step * 1.5f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 4; i++) {
            // Each ball peaks a quarter period after the one before it.
            float t = (phase - i / 4f + 1f) % 1f;
            // Adding 1 before the % keeps t non-negative, because Java's % keeps the sign of the
            // dividend. |cos(πt)| is 1 at t=0 and 0 at t=0.5, so the scale runs from 1 down to 0.5
            // and back. Example: phase 0.1 for ball 1 gives t=0.85 and a scale of about 0.95.
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.cos(Math.PI * t));
            paint.setColor(ballColors[i]);
            canvas.drawCircle(startX + step * i, cy, ballRadius * scale, paint);
        }
    }
}
