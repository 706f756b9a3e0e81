/*
 * A Volley NetworkImageView that rounds each non-null bitmap passed to setImageBitmap, using
 * mRadius, before showing it. Resource images are decoded and sent through the same path.
 */
package com.soltador.wordpyramid.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.soltador.common.util.ImageHelper;

class RoundedNetworkImageView extends NetworkImageView {
	private int	mRadius	= 25;

	public RoundedNetworkImageView(Context context) {
		super(context);
	}

	public RoundedNetworkImageView(Context context, int radius) {
		super(context);
		this.mRadius = radius;
	}

	public RoundedNetworkImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setRadius(int radius) {
		this.mRadius = radius;
	}

	public int getRadius() {
		return mRadius;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The radius is applied when the bitmap is set, so a later setRadius affects only the next
		// image. A null bitmap passes straight through to clear the view.
		if (bitmap != null) {
			Bitmap roundedBitmap = ImageHelper.getRoundedBitmap(bitmap, mRadius);
			super.setImageBitmap(roundedBitmap);

		}
		else {
			super.setImageBitmap(bitmap);
		}

	}

	@Override
	public void setImageResource(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		setImageBitmap(bitmap);

	}

}
