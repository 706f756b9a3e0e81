/*
 * A circle view sized from a radius. setBackgroundColor and setBorder each build a Paint and raise
 * a flag, and onDraw fills the background and strokes the border according to those flags.
 * getPlaceHolder reports the square left inside the border or background, and getLayoutParams pins
 * the view to a square of side _size.
 */
package com.soltador.wordpyramid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws a circular background and/or a circular border outline.
 */
public class ImageOutline extends View {
	Paint					backgroundPaint, borderPaint;
	boolean					hasBackground	= false, hasBorder = false;
	RectF					borderBounds;

	int						backgroundColor;
	BorderType				borderType		= BorderType.FB;
	private int				_size;

	public static final int	INNER_PADDING	= 2;

	public ImageOutline(Context context) {
		super(context);
	}

	public ImageOutline(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageOutline(Context context, int size) {
		this(context);
		// The argument is a radius, so _size is the diameter; the other constructors leave _size
		// at 0.
		_size = size * 2;
	}

	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		hasBackground = true;

		backgroundPaint = new Paint();
		backgroundPaint.setColor(color);
		backgroundPaint.setAntiAlias(true);
		invalidate();
	}

	public void setBorder(float width, BorderType borderType) {
		// Insetting by half the stroke keeps the line inside the view. With _size 100 and width 4,
		// the bounds run from 2 to 98, giving a circle of radius 48.
		float halfWidth = width / 2;
		int size = _size;
		float modPadding = size - halfWidth;
		borderBounds = new RectF(halfWidth, halfWidth, modPadding, modPadding);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(width);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderType.getColor());
		this.borderType = borderType;
		hasBorder = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (hasBackground) {
			canvas.drawCircle(_size / 2, _size / 2, _size / 2, backgroundPaint);
		}
		if (hasBorder) {
			// BOTH draws two half circles. The arc starting at 90 degrees and sweeping 180 covers
			// the left half in FB's color, and the arc starting at 270 covers the right half in
			// TW's color.
			if (borderType == BorderType.BOTH) {
				borderPaint.setColor(BorderType.FB.getColor());
				canvas.drawArc(borderBounds, 90, 180, false, borderPaint);
				borderPaint.setColor(BorderType.TW.getColor());
				canvas.drawArc(borderBounds, 270, 180, false, borderPaint);
			}
			else {
				canvas.drawCircle(borderBounds.centerX(), borderBounds.centerY(),
						borderBounds.width() / 2, borderPaint);
			}
		}

	}

	public Rect getPlaceHolder() {
		Rect size = new Rect(0, 0, _size, _size);
		if (hasBorder) {
			int strokeWidth = (int) borderPaint.getStrokeWidth();
			// With border width 4 and _size 100, this gives 8, 8, 92, 92, a width of 84. A
			// background alone gives 2, 2, 96, 96.
			size.left = size.top = strokeWidth + INNER_PADDING * 2;
			size.right = _size - strokeWidth * 2;
			size.bottom = _size - strokeWidth * 2;

		}
		else if (hasBackground) {
			size.set(INNER_PADDING, INNER_PADDING, _size - INNER_PADDING * 2,
					_size - INNER_PADDING * 2);
		}

		return size;
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {

		return new FrameLayout.LayoutParams(_size, _size);
	}

	public enum BorderType {
		FB(-11172884),
		TW(-11277825),
		BOTH(1),
		CUSTOM(0);

		private int	color;

		private BorderType(int color) {
			this.color = color;
		}

		public int getColor() {
			return color;
		}

		private void setColor(int color) {
			this.color = color;
		}

		/**
		 * Changes the color of existing custom border and returns it.
		 */
		public static BorderType createCustom(int color) {
			// CUSTOM is one shared constant, so each call changes the color for every holder of
			// it. Paints already built by setBorder keep their old color until setBorder runs
			// again.
			CUSTOM.setColor(color);
			return CUSTOM;
		}
	}

}
