package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview, not served), written
 * from the app's calls: it shows the image fitted in the view with a square crop frame that can be
 * dragged, and a(view) cuts the framed part out of the image. Field names are the ones the app's
 * crop task uses: O the crop executor, N "cropping now", y the source Uri, x the main-thread
 * handler, F "redraw after a crop".
 */
public class CropImageView extends ImageView {

    public final ExecutorService O = Executors.newSingleThreadExecutor();
    public final AtomicBoolean N = new AtomicBoolean(false);
    public Uri y;
    public final Handler x = new Handler(Looper.getMainLooper());
    public boolean F = true;

    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    /** The crop frame in the bitmap's own pixels. */
    private final RectF frame = new RectF();
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        resetFrame(bitmap);
    }

    /** The frame starts as the largest centred square, shrunk to 80%. */
    private void resetFrame(Bitmap bitmap) {
        if (bitmap == null) {
            frame.setEmpty();
            return;
        }
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.8f;
        float left = (bitmap.getWidth() - side) / 2f;
        float top = (bitmap.getHeight() - side) / 2f;
        frame.set(left, top, left + side, top + side);
        invalidate();
    }

    private Bitmap currentBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Crops the view: the framed part of the shown image, or of the image at y when none is shown.
     */
    public static Bitmap a(CropImageView view) throws Exception {
        Bitmap source = view.currentBitmap();
        if (source == null && view.y != null) {
            try (InputStream in = view.getContext().getContentResolver().openInputStream(view.y)) {
                source = BitmapFactory.decodeStream(in);
            }
            view.resetFrame(source);
        }
        if (source == null || view.frame.isEmpty()) {
            throw new IllegalStateException("no image to crop");
        }
        int left = Math.max(0, Math.round(view.frame.left));
        int top = Math.max(0, Math.round(view.frame.top));
        int width = Math.min(source.getWidth() - left, Math.round(view.frame.width()));
        int height = Math.min(source.getHeight() - top, Math.round(view.frame.height()));
        return Bitmap.createBitmap(source, left, top, width, height);
    }

    /** The crop frame in view coordinates. */
    private RectF frameOnView() {
        RectF onView = new RectF(frame);
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(onView);
        return onView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        RectF r = frameOnView();
        canvas.drawRect(0, 0, getWidth(), r.top, overlayPaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, overlayPaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, overlayPaint);
        canvas.drawRect(r, framePaint);
    }

    /** Dragging moves the frame, kept inside the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null || frame.isEmpty() || N.get()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] values = new float[9];
                getImageMatrix().getValues(values);
                float scale = values[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X];
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
