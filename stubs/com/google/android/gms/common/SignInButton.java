// Stand-in for Play services' SignInButton: a plain view reading "Sign in".
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SignInButton extends FrameLayout {

	public SignInButton(Context context) {
		super(context);
		init(context);
	}

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Draws a red "Sign in" label, not Google's branded button artwork.
	 */
	private void init(Context context) {
		TextView label = new TextView(context);
		label.setText("Sign in");
		label.setTextColor(Color.WHITE);
		label.setTextSize(18);
		label.setGravity(Gravity.CENTER);
		label.setPadding(30, 20, 30, 20);
		setBackgroundColor(Color.rgb(221, 75, 57));
		setClickable(true);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
