/*
 * A square frame that shows a rounded network image. It builds its child on the first setAvatar or
 * setDefault and rebuilds it on refresh. size is the side length; setRadius only stores it, so a
 * new radius shows after refresh.
 */
package com.soltador.wordpyramid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.soltador.common.util.VolleyUtils;

public class RoundedImage extends FrameLayout {
	private RoundedNetworkImageView	networkImageView;
	private ImageOutline			outline;
	private int						size;

	public RoundedImage(Context context) {
		super(context);
	}

	public RoundedImage(Context context, int size) {
		super(context);
		this.size = size;
	}

	public RoundedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void createUI() {
		this.removeAllViews();

		int radius = size / 2;
		outline = new ImageOutline(getContext(), radius);
		// The image view is created once; refresh keeps it and applies the current radius.
		if (networkImageView == null) {
			networkImageView = new RoundedNetworkImageView(getContext());
			networkImageView.setEnabled(false);
		}
		// An outline built with radius size/2 has diameter size and neither border nor background,
		// so its placeholder width equals size. For example, size 100 gives a rounding radius of
		// 100.
		networkImageView.setRadius(outline.getPlaceHolder().width());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		this.addView(networkImageView, layoutParams);
	}

	public void setRadius(int radius) {
		size = radius * 2;
	}

	public void setAvatar(String imageUrl) {
		if (networkImageView == null) {
			createUI();
		}

		// The image is fetched through the ImageLoader that VolleyUtils returns for this context.
		networkImageView.setImageUrl(imageUrl, VolleyUtils.getInstance(getContext())
				.getImageLoader());

	}

	public void refresh() {
		createUI();
	}

	public void setDefault(int resource_id) {
		if (networkImageView == null) {
			createUI();
		}
		networkImageView.setImageResource(resource_id);
	}

}
