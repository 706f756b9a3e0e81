// Stand-in for the Leonids particle renderer: no particles, the drawable shows once over the emitter for the time to live.
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ParticleSystem {

	private final Activity activity;
	private final int drawableResId;
	private final long timeToLive;
	private ViewGroup parent;
	private long fadeOutMillis;
	private Interpolator fadeOutInterpolator;

	public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
		this.activity = activity;
		this.drawableResId = drawableRedId;
		this.timeToLive = timeToLive;
	}

	public ParticleSystem setParentViewGroup(ViewGroup viewGroup) {
		parent = viewGroup;
		return this;
	}

	/**
	 * This setter and the next three ignore their values here; Leonids applies them to each
	 * particle's motion.
	 */
	public ParticleSystem setScaleRange(float minScale, float maxScale) {
		return this;
	}

	public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
		return this;
	}

	public ParticleSystem setAcceleration(float acceleration, int angle) {
		return this;
	}

	public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
		return this;
	}

	public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
		fadeOutMillis = milliseconds;
		fadeOutInterpolator = interpolator;
		return this;
	}

	/**
	 * Shows one image whatever numParticles is, where Leonids emits that many particles from the
	 * emitter.
	 */
	public void oneShot(View emitter, int numParticles) {
		final ViewGroup group = parent != null ? parent
				: (ViewGroup) activity.findViewById(android.R.id.content);
		if (group == null) {
			return;
		}
		final ImageView star = new ImageView(activity);
		star.setImageResource(drawableResId);
		if (group instanceof FrameLayout) {
			group.addView(star, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		} else {
			group.addView(star);
		}
		if (emitter != null && emitter.getHeight() > 0) {
			star.setTranslationY(emitter.getTop());
		}
		Handler handler = new Handler(Looper.getMainLooper());
		long fade = Math.min(fadeOutMillis, timeToLive);
		if (fade > 0) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					star.animate().alpha(0f).setDuration(fadeOutMillis).setInterpolator(fadeOutInterpolator);
				}
			}, timeToLive - fade);
		}
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				star.animate().cancel();
				group.removeView(star);
			}
		}, timeToLive);
	}
}
