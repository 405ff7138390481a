/*
 * Image view that paints its bitmap, through a BitmapShader on an anti-aliased paint, clipped to a
 * circle or a rounded rectangle. The constructor reads the shape mode and radii from styled
 * attributes. onMeasure turns the drawable into the bitmap when none is set yet and sizes the view
 * from it, and onSizeChanged resets the circle radius. onDraw then scales the shader and fills the
 * shape. setImageBitmap stores the bitmap in the field that drawing and measuring read.
 */
package com.eldatia.basic.view;

import app.log.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 形状图像视图
 */
public class ShapeImageView
		extends AppCompatImageView {

	/** 形状——圆形 */
	public static final int SHAPE_MODE_CIRCLE = 0;

	/** 形状——圆角矩形 */
	public static final int SHAPE_MODE_ROUND_RECT = 1;

	/** 形状模式 */
	public int shapeMode;

	/** 圆半径 */
	public float radius;

	/** 圆角X轴半径 */
	public int cornerRadiusX;

	/** 圆角Y轴半径 */
	public int cornerRadiusY;

	/** 位图 */
	public Bitmap bitmap;

	/** 画笔 */
	public Paint paint = new Paint();

	/** 变换矩阵 */
	public Matrix matrix = new Matrix();

	public ShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		// Indexes 0 to 4 refer to entries of R.styleable.ShapeImageView. A missing mode
		// attribute gives 0, which is the circle.
		TypedArray tarray = context.obtainStyledAttributes(attrs, com.prinovik.cppcoding.R.styleable.ShapeImageView);
		shapeMode = tarray.getInt(0, 0);
		if (shapeMode == SHAPE_MODE_CIRCLE) {
			// The cast drops fractional pixels, so a 12.7px dimension gives a radius of 12.
			radius = (int)tarray.getDimension(1, 0);

		} else if (shapeMode == SHAPE_MODE_ROUND_RECT) {
			// Index 2 is a shared corner radius that serves as the fallback for both the X (index
			// 3) and Y (index 4) radii when they are absent.
			int x = (int)tarray.getDimension(2, 0);
			cornerRadiusX = (int)tarray.getDimension(3, x);
			cornerRadiusY = (int)tarray.getDimension(4, x);
		}
		tarray.recycle();

		paint.setAntiAlias(true);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		// With no bitmap, the paint keeps whatever shader it already had, or none, and the shape
		// below is still drawn with it.
		if (bitmap == null) {
			Logger.warn("ShapeImageView", "Got bitmap is null!");
		} else {
			Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// Scales the bitmap so its shorter side spans the view width; for example, a 200px
			// view and a 400x300 bitmap give 200/300 ≈ 0.667. CLAMP repeats the edge pixels past
			// the bitmap bounds.
			float scale = 1f * getWidth() / Math.min(bitmap.getWidth(), bitmap.getHeight());
			matrix.setScale(scale, scale);
			shader.setLocalMatrix(matrix);

			paint.setShader(shader);
		}

		if (shapeMode == SHAPE_MODE_CIRCLE) {
			canvas.drawCircle(width / 2f, height / 2f, radius, paint);

		} else if (shapeMode == SHAPE_MODE_ROUND_RECT) {
			// The rounded rectangle always covers the whole view.
			canvas.drawRoundRect(0, 0, width, height, cornerRadiusX, cornerRadiusY, paint);
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// Conversion happens only while no bitmap is stored; the result is kept in the field, so
		// later measures reuse it.
		if (bitmap == null) {
			// 由图像资源取得位图，尺寸未知时使用测量尺寸
			Drawable drawable = getDrawable();
			Bitmap result;
			if (drawable == null) {
				Logger.warn("BitmapUtils", "getBitmapFromDrawable: argument drawable is null!");
				result = null;
			} else if (drawable instanceof BitmapDrawable) {
				result = ((BitmapDrawable)drawable).getBitmap();
			} else {
				int drawableWidth = drawable.getIntrinsicWidth();
				// A non-positive intrinsic size, as some drawables report, falls back to the
				// measure-spec size.
				if (drawableWidth <= 0) {
					drawableWidth = width;
				}
				int drawableHeight = drawable.getIntrinsicHeight();
				if (drawableHeight <= 0) {
					drawableHeight = height;
				}
				result = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);
				drawable.setBounds(0, 0, drawableWidth, drawableHeight);
				drawable.draw(canvas);
			}
			bitmap = result;
		}
		// With no bitmap, the superclass measurement stands.
		if (bitmap == null) {
			return;
		}

		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

		// wrap_content-style specs take the bitmap's pixel size; EXACTLY keeps the spec size.
		if (widthMode == View.MeasureSpec.AT_MOST || widthMode == View.MeasureSpec.UNSPECIFIED) {
			width = bitmap == null ? 0 : bitmap.getWidth();
		}
		if (heightMode == View.MeasureSpec.AT_MOST || heightMode == View.MeasureSpec.UNSPECIFIED) {
			height = bitmap == null ? 0 : bitmap.getHeight();
		}

		// 调整圆半径
		if (shapeMode == SHAPE_MODE_CIRCLE) {
			// 原半径
			float tmp = Math.min(width, height) / 2f;
			// 判断是否需要调整
			radius = radius == 0 ? tmp : Math.min(tmp, radius);
		}

		setMeasuredDimension(width, height);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int tmp = Math.min(w, h);
		// Overrides any radius from attributes or onMeasure with half the shorter side, e.g.
		// 100x80 gives 40.
		radius = tmp / 2f;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Stored before the superclass call so the next measure and draw use this bitmap instead
		// of converting the drawable.
		this.bitmap = bitmap;
		Logger.info("ShapeImageView", "setImageBitmap, got bitmap: " + this.bitmap);
		super.setImageBitmap(bitmap);
	}

}
